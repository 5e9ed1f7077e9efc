/*
 * Drives play into game over, state 4, in two ways: by placing a bomb over the player and by
 * setting timeLeft to 0. Key -6 from game over starts play again with bulletCount 1 and a fish in
 * slot 0.
 */
package com.dortavex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import unnamed.Bomb;
import unnamed.MainGame;
import unnamed.PlayerSprite;

public class GameOverTest {

    @Test
    public void aBombDropsThePlayerOrTheTimeRunsOutIntoGameOverAndMinusSixPlaysAgain() {
        MainGame game = MidletHarness.play();
        PlayerSprite player = (PlayerSprite) MidletHarness.field(game, "player");
        Object[] bombs = (Object[]) MidletHarness.field(game, "bombs");
        // Bomb moves 4 px left on each paint, so after its next paint it sits at the player's x
        // and 4 px below the player's y.
        bombs[0] = new Bomb(player.xPos + 4, player.yPos + 4);
        MidletHarness.awaitField(game, "playerDropping", Boolean.TRUE);
        MidletHarness.awaitState(4);
        MidletHarness.key(-6);
        MidletHarness.awaitState(7);
        assertEquals(1, MidletHarness.intField(MainGame.class, "bulletCount"));
        assertNotNull(((Object[]) MidletHarness.field(game, "fishes"))[0]);

        // That -6 also paused play: the next one resumes once the pause overlay is drawn.
        MidletHarness.awaitField(game, "resumePending", Boolean.TRUE);
        MidletHarness.key(-6);
        MidletHarness.set(game, "timeLeft", new Integer(0));
        MidletHarness.awaitState(4);
    }
}
