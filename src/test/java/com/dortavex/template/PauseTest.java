package com.dortavex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MainGame;

public class PauseTest {

    @Test
    public void minusSixOrThePauseButtonPausesAndMinusSixResumes() {
        MainGame game = MidletHarness.play();
        MidletHarness.key(-6);
        assertFalse(MainGame.updating);
        int timeLeft = MidletHarness.intField(game, "timeLeft");
        MidletHarness.settle();
        MidletHarness.settle();
        assertEquals(timeLeft, MidletHarness.intField(game, "timeLeft"));
        MidletHarness.key(-6);
        assertTrue(MainGame.updating);

        MidletHarness.tap(10, 310);
        assertFalse(MainGame.updating);
        MidletHarness.key(-6);
        assertTrue(MainGame.updating);
    }
}
