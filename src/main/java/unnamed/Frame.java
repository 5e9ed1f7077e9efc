package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One decoded GIF frame and its delay in milliseconds.
 */
final class Frame {
    Image image;
    int delay;

    Frame(Image image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
