/*
 * Stand-in for the smapps ad SDK, which no registry serves: only what the game calls. It shows
 * no banner (margins 0), draws nothing, finishes every overlay at once and ignores input.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class Navigator {
    /** What the last overlay ended with. */
    public static int overlayResult = InputController.ACTION_DONE;

    private Navigator() {
    }

    public static Navigator create(MIDlet midlet, int width, int height, Canvas canvas,
            NavigatorListener listener, boolean rfwp) {
        return new Navigator();
    }

    public void setHighlightColor(int color) {
    }

    public int topMargin() {
        return 0;
    }

    public int bottomMargin() {
        return 0;
    }

    public void draw(Graphics g, int x, int y) {
    }

    public void setOverlayMode(boolean on) {
    }

    /** Returns false: the overlay is finished. */
    public boolean drawOverlay(Graphics g) {
        return false;
    }

    public void select(boolean up, boolean down) {
    }

    public void handleKey(int keyCode) {
    }

    public void handlePointer(int x, int y) {
    }
}
