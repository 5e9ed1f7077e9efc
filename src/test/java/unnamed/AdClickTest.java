/*
 * Starts the MIDlet against the local ad server with status ON, checks the ad is stretched to the
 * screen and times its frames, then opens the click address three ways: keys -4 and -5, a tap
 * inside the ad, and the OK command. Each open shows up as one more entry in
 * MidletHarness.requests, which collects the last word of each message the emulator shows for a
 * platformRequest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.dortavex.template.HitTheBeavers;
import com.dortavex.template.MidletHarness;

public class AdClickTest {

    /**
     * One slot so the anonymous thread can hand back what showAndAwait returned; it stays null
     * until that call returns.
     */
    private final Vector[] result = new Vector[1];

    /** Calls showAndAwait as the MIDlet does, on a thread of its own, and waits for the ad. */
    private MainCanvas showAgain() {
        // showAndAwait blocks until the ad closes, so it runs on its own thread while the test
        // thread sends the input.
        new Thread() {
            public void run() {
                result[0] = MainCanvas.showAndAwait(HitTheBeavers.midlet);
            }
        }.start();
        AdFixture.awaitAd();
        return (MainCanvas) MidletHarness.current();
    }

    private void awaitResult() {
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return result[0] != null;
            }
        });
        // Closing the ad must also stop its animation.
        assertFalse(MainCanvas.animating);
    }

    private static void awaitRequests(final int count) {
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                // Exact size, so each open must add one entry and no more.
                return MidletHarness.requests.size() == count;
            }
        });
    }

    @Test
    public void theAdAnimatesStretchedAndRightFireATapOrOkOpenItsAddressAndCloseIt() throws Exception {
        AdFixture.start("ON");
        final MainCanvas canvas = (MainCanvas) MidletHarness.awaitCurrent(MainCanvas.class);
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                // The 120x160 ad is stretched to the screen.
                return MidletHarness.intField(canvas, "imageWidth") == canvas.getWidth()
                    && MidletHarness.intField(canvas, "imageHeight") == canvas.getHeight();
            }
        });
        AppLoader loader = (AppLoader) MidletHarness.field(canvas, "loader");

        // Frames of 500, 1000 and 200 ms: the middle one stays longest.
        Image[] frames = {loader.frames.getFrame(0), loader.frames.getFrame(1), loader.frames.getFrame(2)};
        long[] shown = new long[3];
        // Samples the shown frame every 10 ms for 3.4 s and adds 10 ms to that frame's total; with
        // delays of 500, 1000 and 200 ms one cycle takes 1700 ms, so about two cycles give roughly
        // 1000, 2000 and 400.
        for (long end = System.currentTimeMillis() + 3400; System.currentTimeMillis() < end; Thread.sleep(10)) {
            for (int i = 0; i < 3; i++) {
                shown[i] += loader.getImage() == frames[i] ? 10 : 0;
            }
        }
        // The order of the totals matches the delays, and the shortest frame must still be seen.
        assertTrue(shown[1] > shown[0] && shown[0] > shown[2] && shown[2] > 0);

        // The Ad-Click-URL that AdFixture wrote into the JAD.
        String clickUrl = HitTheBeavers.midlet.getAppProperty("Ad-Click-URL");
        MidletHarness.key(-4);
        MidletHarness.key(-5);
        MidletHarness.awaitMenu();
        assertEquals(clickUrl, MidletHarness.requests.elementAt(0));

        showAgain();
        // 5 px inside the top-left corner of the ad, drawn at offsetX and offsetY.
        MidletHarness.tap(MidletHarness.intField(canvas, "offsetX") + 5, MidletHarness.intField(canvas, "offsetY") + 5);
        awaitResult();
        awaitRequests(2);

        // Cleared so awaitResult waits for the next call and not the last one.
        result[0] = null;
        showAgain();
        Command ok = (Command) AdFixture.commands(canvas).elementAt(0);
        assertEquals(Command.OK, ok.getCommandType());
        // Delivered through the display, as a softkey press would be.
        MidletHarness.display().commandAction(ok, canvas);
        awaitResult();
        assertNotNull(result[0]);
        awaitRequests(3);
    }
}
