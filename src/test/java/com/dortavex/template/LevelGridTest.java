/*
 * Walks the level grid with key presses and checks selectedLevel after each run. It then stores an
 * unlocked count of 2 and checks that fire on cell 2 leaves the grid in state 8, while a tap at
 * (120, 35) starts play with MainGame.level 2.
 */
package com.dortavex.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.MainGame;

public class LevelGridTest {

    @Test
    public void arrowsMoveTheHighlightAndOnlyAnUnlockedLevelStarts() {
        MidletHarness.startToMenu();
        // The tap at (200, 300) opens the game, and the one at (120, 160) moves on to the grid.
        MidletHarness.tap(200, 300);
        MainGame game = (MainGame) MidletHarness.awaitCurrent(MainGame.class);
        MidletHarness.tap(120, 160);
        MidletHarness.awaitState(8);
        LevelSelectCanvas grid = (LevelSelectCanvas) MidletHarness.field(game, "levelSelect");
        // Read as right, down, left, these keys take cell 0 to 3, which fits a grid three cells
        // wide; up then returns to 0.
        MidletHarness.key(-4);
        MidletHarness.key(-2);
        MidletHarness.key(-3);
        MidletHarness.awaitField(grid, "selectedLevel", 3);
        MidletHarness.key(-1);
        MidletHarness.awaitField(grid, "selectedLevel", 0);
        // Up from the first row and down from a cell with none below wrap to an existing cell.
        MidletHarness.key(-4);
        MidletHarness.key(-4);
        MidletHarness.key(-1);
        MidletHarness.awaitField(grid, "selectedLevel", 8);
        MidletHarness.key(-3);
        MidletHarness.key(-2);
        MidletHarness.awaitField(grid, "selectedLevel", 0);

        grid.saveUnlockedCount(2);
        MidletHarness.key(-4);
        MidletHarness.key(-4);
        // Two rights reach cell 2, which is not among the two unlocked levels, so fire starts
        // nothing.
        MidletHarness.key(-5);
        assertEquals(8, MainGame.gameState);
        MidletHarness.tap(120, 35);
        MidletHarness.awaitState(7);
        assertEquals(2, MainGame.level);
    }
}
