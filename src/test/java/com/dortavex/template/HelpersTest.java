/*
 * Tests UiUtils and RecordStoreHelper directly, with the MIDlet started to the menu once before
 * any test runs.
 */
package com.dortavex.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class HelpersTest {

    @BeforeClass
    public static void startTheHost() {
        MidletHarness.startToMenu();
    }

    @Test
    public void wrapTextBreaksAtHashNewlineAndWhereTheWidthIsFull() {
        Font font = Font.getDefaultFont();
        // The double space makes no empty word, '#' and '\n' each end a line, and at width 1000
        // nothing is too wide to fit.
        assertArrayEquals(new String[] {"a b", "c", "d"}, UiUtils.wrapText("a  b # c\nd", font, 1000));
        // A width exactly equal to "aaa bbb" still fits, since a line breaks only when it is wider
        // than width.
        assertArrayEquals(new String[] {"aaa bbb", "ccc"},
            UiUtils.wrapText("aaa bbb ccc", font, font.stringWidth("aaa bbb")));
        // At width 1 every word is too wide, yet no word is split: each stands on a line of its
        // own.
        assertArrayEquals(new String[] {"aaaa", "b"}, UiUtils.wrapText("aaaa b", font, 1));
    }

    @Test
    public void resizeImageKeepsTheAspectForAZeroSideAndKeepsAlpha() {
        int[] pixels = new int[80 * 10];
        pixels[0] = 0x00123456;
        // The zero height is derived from the other side: 10 * 40 / 80 = 5. Output pixel (0,0)
        // samples source pixel 0, whose alpha 0 must survive.
        Image image = UiUtils.resizeImage(Image.createRGBImage(pixels, 80, 10, true), 40, 0);
        assertEquals(40, image.getWidth());
        assertEquals(5, image.getHeight());
        int[] corner = new int[1];
        image.getRGB(corner, 0, 1, 0, 0, 1, 1);
        assertEquals(0, corner[0] >>> 24);
        // With width 0, the 40x5 image at height 10 gives a width of 40 * 10 / 5 = 80, and 80 / 4
        // = 20.
        assertEquals(20, UiUtils.resizeImage(image, 0, 10).getWidth() / 4);
    }

    @Test
    public void randomStaysFromMinUpToButNotMax() {
        boolean[] seen = new boolean[4];
        // Across 400 draws, each value 0 to 3 is expected to turn up at least once.
        for (int i = 0; i < 400; i++) {
            int r = UiUtils.random(0, 4);
            assertTrue(r >= 0 && r < 4);
            seen[r] = true;
        }
        assertArrayEquals(new boolean[] {true, true, true, true}, seen);
    }

    @Test
    public void recordStoreHelperGivesEmptyForNothingStoredAndTheLastValueSaved() {
        assertEquals("", RecordStoreHelper.loadValue("never-saved"));
        RecordStoreHelper.saveValue("key", "1");
        RecordStoreHelper.saveValue("key", "22");
        assertEquals("22", RecordStoreHelper.loadValue("key"));
    }
}
