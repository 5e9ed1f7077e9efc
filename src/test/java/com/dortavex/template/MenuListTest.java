/*
 * Drives MainMenuCanvas through its list and its disclaimer, help and about screens, reading
 * screenState, selectedIndex and privacySelected through the harness. awaitScreen waits until the
 * menu is current and in a given screenState. pixel lets the test compare the painted privacy
 * button with its selected image.
 */
package com.dortavex.template;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuListTest {

    private static void awaitScreen(final MainMenuCanvas menu, final int state) {
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return MidletHarness.current() == menu
                    && MidletHarness.intField(menu, "screenState") == state;
            }
        });
    }

    /** The colour of image at the horizontal middle and y. */
    private static int pixel(Image image, int y) {
        int[] argb = new int[1];
        image.getRGB(argb, 0, 1, image.getWidth() / 2, y, 1, 1);
        return argb[0];
    }

    @Test
    public void theMenuListOpensDisclaimerHelpAndAboutAndBackReturns() {
        MainMenuCanvas menu = MidletHarness.startToMenu();
        // This tap opens the list, screenState 0; screenState -1 is the menu itself.
        MidletHarness.tap(10, 300);
        MidletHarness.awaitField(menu, "screenState", 0);
        MidletHarness.key(-2);
        MidletHarness.key(-2);
        MidletHarness.awaitField(menu, "selectedIndex", 2);
        MidletHarness.key(-1);
        MidletHarness.awaitField(menu, "selectedIndex", 1);
        MidletHarness.key(-1);
        // Up from index 1 reaches index 0, and fire there opens screenState 1; -7 then returns to
        // -1.
        MidletHarness.key(-5);
        awaitScreen(menu, 1);
        MidletHarness.key(-7);
        MidletHarness.awaitField(menu, "screenState", -1);

        // Help: the about alert comes first, then the help text.
        MidletHarness.key(-4);
        MidletHarness.key(-5);
        MidletHarness.key(-2);
        MidletHarness.key(-5);
        MidletHarness.awaitCurrent(Alert.class);
        MidletHarness.display().commandAction(Alert.DISMISS_COMMAND, MidletHarness.current());
        awaitScreen(menu, 4);
        MidletHarness.key(-7);

        // About: a tap on its item, then the privacy button opens the website.
        MidletHarness.key(-5);
        MidletHarness.tap(120, 210);
        awaitScreen(menu, 2);
        MidletHarness.key(-2);
        MidletHarness.awaitField(menu, "privacySelected", Boolean.TRUE);
        // The focused privacy button shows its selected image.
        Image screen = Image.createImage(menu.getWidth(), menu.getHeight());
        menu.paint(screen.getGraphics());
        // Screen row logoY + 10 + logo height + 5 is compared with row 5 of the selected image,
        // both at their horizontal middle, so the test relies on the button being centred like the
        // screen.
        int buttonY = MidletHarness.intField(menu, "logoY") + 10
            + ((Image) MidletHarness.field(menu, "logoImage")).getHeight() + 5;
        assertEquals(pixel((Image) MidletHarness.field(menu, "privacySelectedImage"), 5),
            pixel(screen, buttonY));
        MidletHarness.key(-5);
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                // The harness records requested URLs, so finding the website address there shows
                // that fire on the privacy button opened it.
                return MidletHarness.requests.contains(AppText.websiteUrl);
            }
        });
        // This tap leaves the about screen for the menu, screenState -1.
        MidletHarness.tap(230, 310);
        MidletHarness.awaitField(menu, "screenState", -1);
    }
}
