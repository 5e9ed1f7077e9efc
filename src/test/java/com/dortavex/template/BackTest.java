/*
 * Checks both ways out of play. Key -7 and a tap at (230, 310) each bring back the menu, and fire
 * from the menu returns to the same MainGame with the level grid showing, state 8.
 */
package com.dortavex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import unnamed.MainGame;

public class BackTest {

    @Test
    public void minusSevenOrTheBackButtonLeavesForTheMenuAndStartReturnsToTheGrid() {
        MainGame game = MidletHarness.play();
        MidletHarness.key(-7);
        assertSame(HitTheBeavers.midlet.mainCanvas, MidletHarness.awaitMenu());
        MidletHarness.key(-5);
        assertSame(game, MidletHarness.awaitCurrent(MainGame.class));
        assertEquals(8, MainGame.gameState);

        MidletHarness.key(-5);
        MidletHarness.awaitState(7);
        MidletHarness.tap(230, 310);
        assertSame(HitTheBeavers.midlet.mainCanvas, MidletHarness.awaitMenu());
    }
}
