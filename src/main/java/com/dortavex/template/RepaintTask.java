package com.dortavex.template;

import java.util.TimerTask;

/**
 * Timer task whose every run only requests a MainMenuCanvas repaint.
 */
final class RepaintTask extends TimerTask {
    private MainMenuCanvas canvas;

    public RepaintTask(MainMenuCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
