/*
 * Stand-in for the smapps ad SDK, which no registry serves: only what the game calls. It shows
 * no banner (heights 0), draws nothing, finishes every full-screen view at once and ignores input.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class InputController {
    /** The action a finished full-screen view reports. */
    public static final int ACTION_DONE = 1;

    private InputController() {
    }

    public static InputController getInstance(MIDlet midlet, int width, int height, Canvas canvas,
            CallbackListener listener, boolean rfwp) {
        return new InputController();
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public void setActive(boolean active) {
    }

    public void draw(Graphics g, int x, int y) {
    }

    public void setFullScreen(boolean on) {
    }

    public void setBackgroundColor(int color) {
    }

    /** Returns false: the full-screen view is finished. */
    public boolean drawFullScreen(Graphics g) {
        return false;
    }

    public void select(boolean up, boolean down) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void keyPressed(int keyCode) {
    }
}
