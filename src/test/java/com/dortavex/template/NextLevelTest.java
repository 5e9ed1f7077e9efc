/*
 * Drives the game through two level endings in one run: first by setting killCount to 15 during
 * level 1, then by starting level 3 by hand with the boss at 18 hits and feeding it two bullets.
 * After each ending it waits for game state 2, checks the new level, and waits for state 7, the
 * state play() awaits for level 1 running.
 */
package com.dortavex.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.BigEnemySprite;
import unnamed.Bullet;
import unnamed.MainGame;

public class NextLevelTest {

    @Test
    public void fifteenKillsOrTwentyBossHitsShowTheNextLevelThenPlayGoesOn() {
        final MainGame game = MidletHarness.play();
        MidletHarness.set(game, "killCount", new Integer(15));
        MidletHarness.awaitState(2);
        assertEquals(2, MainGame.level);
        MidletHarness.awaitState(7);
        // A newly built LevelSelectCanvas reads 2 here, so the unlock is kept outside the game
        // screen's own fields.
        assertEquals(2, MidletHarness.intField(new LevelSelectCanvas(240, 320, 10), "unlockedLevels"));

        // Level 3, as the level grid starts it: the boss leaves after its 20th hit.
        MainGame.level = 3;
        game.resetGame();
        game.setLevelLayout();
        game.createFishes();
        BigEnemySprite boss = (BigEnemySprite) MidletHarness.field(game, "boss");
        MidletHarness.set(game, "bossHits", new Integer(18));
        Object[] bullets = (Object[]) MidletHarness.field(game, "bullets");
        // Slot 0 of the game's own bullet array gets a bullet 30 px left of the boss and 10 px
        // below its posY; the wait relies on it reaching the boss and taking bossHits from 18 to
        // 19.
        bullets[0] = new Bullet(boss.posX - 30, boss.posY + 10, 0);
        MidletHarness.awaitField(game, "bossHits", 19);
        assertEquals(3, MainGame.level);
        // A second bullet is the 20th hit, after which state 2 comes with level 4.
        bullets[0] = new Bullet(boss.posX - 30, boss.posY + 10, 0);
        MidletHarness.awaitState(2);
        assertEquals(4, MainGame.level);
        MidletHarness.awaitState(7);
    }
}
