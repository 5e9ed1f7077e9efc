package com.dortavex.template;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MainGame;

public class PauseTest {

    private static boolean overlayShown(MainGame game) {
        return ((Boolean) MidletHarness.field(game, "resumePending")).booleanValue();
    }

    @Test
    public void minusSixOrThePauseButtonPausesAndMinusSixResumes() {
        MainGame game = MidletHarness.play();
        MidletHarness.key(-6);
        assertTrue(overlayShown(game));
        MidletHarness.key(-6);
        assertFalse(overlayShown(game));
        assertTrue(MainGame.updating);

        MidletHarness.tap(10, 310);
        assertTrue(overlayShown(game));
        MidletHarness.key(-6);
        assertFalse(overlayShown(game));
        assertTrue(MainGame.updating);
    }
}
