package com.dortavex.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.MainGame;

public class LevelGridTest {

    @Test
    public void arrowsMoveTheHighlightAndOnlyAnUnlockedLevelStarts() {
        MidletHarness.startToMenu();
        MidletHarness.tap(200, 300);
        MainGame game = (MainGame) MidletHarness.current();
        MidletHarness.tap(120, 160);
        assertEquals(8, MainGame.gameState);
        LevelSelectCanvas grid = (LevelSelectCanvas) MidletHarness.field(game, "textMenu");
        MidletHarness.key(-4);
        MidletHarness.key(-2);
        MidletHarness.key(-3);
        assertEquals(3, MidletHarness.field(grid, "selectedLevel"));
        MidletHarness.key(-1);
        assertEquals(0, MidletHarness.field(grid, "selectedLevel"));

        grid.saveUnlockedCount(2);
        MidletHarness.key(-4);
        MidletHarness.key(-4);
        MidletHarness.key(-5);
        assertEquals(8, MainGame.gameState);
        MidletHarness.tap(120, 35);
        assertEquals(7, MainGame.gameState);
        assertEquals(2, MainGame.level);
    }
}
