package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        AppLoader loader = (AppLoader) MidletHarness.field(canvas, "loader");
        MidletHarness.key(-3);
        MidletHarness.key(-5);
        assertFalse(MainCanvas.gameLoopActive);
        // The pass under way ends (at most 1.7 s), then the frame stays.
        Thread.sleep(1800);
        Image frame = loader.getImage();
        Thread.sleep(1200);
        assertSame(frame, loader.getImage());

        new Thread() {
            public void run() {
                MainCanvas.showAndAwait(HitTheBeavers.midlet);
            }
        }.start();
        AdFixture.awaitAd();
        Command exit = (Command) AdFixture.commands(canvas).elementAt(1);
        assertEquals(Command.EXIT, exit.getCommandType());
        MidletHarness.display().commandAction(exit, canvas);
        MidletHarness.settle();
        assertFalse(MainCanvas.gameLoopActive);
    }
}
