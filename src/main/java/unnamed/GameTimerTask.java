package unnamed;

import java.util.TimerTask;

public final class GameTimerTask extends TimerTask {

    private MainGame game;

    public GameTimerTask(MainGame game) {
        this.game = game;

    }

    /**
     * State is updated on every tick, but the screen is redrawn only while updating is set.
     */
    public final void run() {
        game.updateGame();
        if (MainGame.updating) {
            game.repaint();
        }

    }
}
