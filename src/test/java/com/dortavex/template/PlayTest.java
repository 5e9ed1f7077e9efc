/*
 * Plays level 1 as one run, checking in turn movement, shooting, a kill with its coin, planted
 * pickups and the formation's bounce, by reading and setting private fields through MidletHarness.
 * Each step waits on a condition and not a fixed time, since the game moves on without the test.
 */
package com.dortavex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import unnamed.CoinSprite;
import unnamed.Enemy;
import unnamed.MainGame;
import unnamed.PlayerSprite;
import unnamed.PowerUp;

public class PlayTest {

    /**
     * Returns the first non-null slot, or null when every slot is empty; callers use the result at
     * once, so they need at least one fish left.
     */
    private static Enemy firstIn(Enemy[] fishes) {
        for (int i = 0; i < fishes.length; i++) {
            if (fishes[i] != null) {
                return fishes[i];
            }
        }
        return null;
    }

    @Test
    public void playerMovesAndShootsFishesSlideBounceAndBombAndPickupsScore() {
        final MainGame game = MidletHarness.play();
        final PlayerSprite player = (PlayerSprite) MidletHarness.field(game, "player");
        final int startY = player.yPos;
        // Only keyPressed, so key -2 stays held until yPos grows; MidletHarness.key would release
        // it at once.
        MidletHarness.display().keyPressed(-2);
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return player.yPos > startY;
            }
        });
        MidletHarness.display().keyReleased(-2);
        // Key 53 fires; the wait is for a bullet in slot 0 of bullets.
        MidletHarness.key(53);
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return ((Object[]) MidletHarness.field(game, "bullets"))[0] != null;
            }
        });

        // A kill while the formation slides in: +10 and a coin where the fish was.
        final Enemy[] fishes = (Enemy[]) MidletHarness.field(game, "fishes");
        // Waits until the sliding formation's first fish is left of x 200 on the 240-wide screen.
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return firstIn(fishes).xPos < 200;
            }
        });
        Enemy fish = firstIn(fishes);
        // Player 40 px left of the fish on its row, so the next shot meets it.
        player.xPos = fish.xPos - 40;
        player.yPos = fish.yPos;
        MidletHarness.key(53);
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                // score is static, so it is read from MainGame.class and not from game.
                return MidletHarness.intField(MainGame.class, "score") >= 10;
            }
        });
        assertEquals(1, MidletHarness.intField(game, "killCount"));

        // Once the kill's own coin and power-up are gone: a coin is +10; power-up 3 gives 4
        // bullets and a flash.
        player.xPos = 0;
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return MidletHarness.field(game, "coin") == null && MidletHarness.field(game, "powerUp") == null;
            }
        });
        // Taken before planting, so the wait below is for exactly this plus 10.
        int score = MidletHarness.intField(MainGame.class, "score");
        MidletHarness.set(game, "coin", new CoinSprite(10, player.yPos, 0));
        MidletHarness.set(game, "powerUp", new PowerUp(10, player.yPos, 3));
        // The coin is cleared before its +10, the power-up after its bullets and flash: each wait
        // is for the later change.
        MidletHarness.awaitField(MainGame.class, "score", score + 10);
        assertNull(MidletHarness.field(game, "coin"));
        MidletHarness.awaitField(game, "powerUp", null);
        // bulletCount is static; power-up type 3 sets it to 4.
        assertEquals(4, MidletHarness.intField(MainGame.class, "bulletCount"));
        assertNotNull(MidletHarness.field(game, "flash"));

        // Past the middle the formation stops and bounces, and bombs come from it.
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                // Holds once formationTurn is true and bomb slot 0 or 1 is filled.
                Object[] bombs = (Object[]) MidletHarness.field(game, "bombs");
                return Boolean.TRUE.equals(MidletHarness.field(game, "formationTurn"))
                    && (bombs[0] != null || bombs[1] != null);
            }
        });
        // The first fish's position is recorded; after its y changes, x must be the same, so the
        // bounce moves the formation only up or down.
        final Enemy bouncing = firstIn(fishes);
        final int x = bouncing.xPos;
        final int y = bouncing.yPos;
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return bouncing.yPos != y;
            }
        });
        assertEquals(x, bouncing.xPos);
    }
}
