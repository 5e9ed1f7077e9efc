/*
 * Checks that key -6 or a tap at (10, 310), near the bottom-left of the 240x320 screen, sets
 * resumePending and clears MainGame.updating, and that -6 again reverses both.
 */
package com.dortavex.template;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MainGame;

public class PauseTest {

    private static void awaitOverlay(MainGame game, boolean shown) {
        MidletHarness.awaitField(game, "resumePending", Boolean.valueOf(shown));
    }

    @Test
    public void minusSixOrThePauseButtonPausesAndMinusSixResumes() {
        MainGame game = MidletHarness.play();
        MidletHarness.key(-6);
        awaitOverlay(game, true);
        // Another key repaints the game, which stays paused.
        MidletHarness.key(-1);
        // The repaint from key -1 is forced through first, so updating is read after it.
        game.serviceRepaints();
        assertFalse(MainGame.updating);
        MidletHarness.key(-6);
        awaitOverlay(game, false);
        assertTrue(MainGame.updating);

        MidletHarness.tap(10, 310);
        awaitOverlay(game, true);
        MidletHarness.key(-6);
        awaitOverlay(game, false);
        assertTrue(MainGame.updating);
    }
}
