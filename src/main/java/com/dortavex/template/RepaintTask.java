package com.dortavex.template;

import java.util.TimerTask;

/**
 * Timer task whose every run only requests a GameView repaint.
 */
final class RepaintTask extends TimerTask {
    private GameView canvas;

    public RepaintTask(GameView canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
