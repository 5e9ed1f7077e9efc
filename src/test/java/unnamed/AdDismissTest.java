/*
 * Closes the ad two ways, keys -3 then -5 and the Exit command, and checks that each stops the
 * animation; after the first, the loader also ends its current pass on the last frame and keeps
 * showing it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.dortavex.template.HitTheBeavers;
import com.dortavex.template.MidletHarness;

public class AdDismissTest {

    @Test
    public void leftFireOrExitDismissesTheAdAndStopsItsAnimation() throws Exception {
        AdFixture.start("ON");
        AdFixture.awaitAd();
        MainCanvas canvas = (MainCanvas) MidletHarness.current();
        final AppLoader loader = (AppLoader) MidletHarness.field(canvas, "loader");
        MidletHarness.key(-3);
        MidletHarness.key(-5);
        MidletHarness.awaitField(MainCanvas.class, "animating", Boolean.FALSE);
        // The pass under way ends on the last frame, which then stays.
        final Image last = loader.frames.getFrame(loader.frames.getFrameCount() - 1);
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return loader.getImage() == last;
            }
        });
        // A further 1.2 s in which the frame must not move on from the last.
        Thread.sleep(1200);
        assertSame(last, loader.getImage());

        // A new showAndAwait on its own thread, so the test can close it; its result is not kept.
        new Thread() {
            public void run() {
                MainCanvas.showAndAwait(HitTheBeavers.midlet);
            }
        }.start();
        AdFixture.awaitAd();
        // The test takes command 1 as Exit and checks its type.
        Command exit = (Command) AdFixture.commands(canvas).elementAt(1);
        assertEquals(Command.EXIT, exit.getCommandType());
        MidletHarness.display().commandAction(exit, canvas);
        MidletHarness.awaitField(MainCanvas.class, "animating", Boolean.FALSE);
    }
}
