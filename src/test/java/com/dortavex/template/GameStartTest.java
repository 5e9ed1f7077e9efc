/*
 * Checks that the game starts in state 0 with its help text wrapped over more than one line, and
 * that fire then moves it to state 8.
 */
package com.dortavex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MainGame;

public class GameStartTest {

    @Test
    public void fireOnStartShowsTheHelpTextThenFireOpensTheLevelGrid() {
        MainGame game = MidletHarness.startGame();
        assertEquals(0, MainGame.gameState);
        assertTrue(((String[]) MidletHarness.field(game, "messageLines")).length > 1);
        MidletHarness.key(-5);
        MidletHarness.awaitState(8);
    }
}
