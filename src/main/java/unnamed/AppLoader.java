package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Checks the ad status and, when ads are on, fetches the ad's GIF from Ad-Image-URL and shows it
 * on MainCanvas. Where there is no ad to show it wakes the caller of showAndAwait at once.
 */
final class AppLoader implements Runnable {
    /** States: not started, ads off, ad not to be had, ad shown. */
    static final int IDLE = 0;
    static final int OFF = 1;
    static final int FAILED = 2;
    static final int SHOWN = 3;

    GifDecoder frames;

    private MIDlet midlet;
    private int state = IDLE;
    private Image currentFrame;

    AppLoader(MIDlet midlet, int width, int height) {
        this.midlet = midlet;
    }

    /**
     * The loader always runs on a thread of its own; the flag is not used.
     */
    void start(boolean blocking) {
        new Thread(this).start();
    }

    public void run() {
        AdService service = new AdService(midlet);
        new AdStatusTask(service, midlet.getAppProperty("Ad-Hit-URL")).run();
        AdService.counter++;
        state = OFF;
        if (AdService.isAdsEnabled(service)) {
            state = FAILED;
            byte[] data = AdService.sendRequest(service, midlet.getAppProperty("Ad-Image-URL"), null);
            GifDecoder decoder = new GifDecoder();
            if (data != null && decoder.read(new DataInputStream(new ByteArrayInputStream(data))) == 0
                    && decoder.getFrameCount() > 0) {
                frames = decoder;
                setCurrentFrame(decoder.getFrame(0));
                state = SHOWN;
                MainCanvas.finished = true;
                MainCanvas.animating = true;
                Display.getDisplay(midlet).setCurrent(MainCanvas.getInstance());
                new Thread(MainCanvas.getInstance()).start();
                return;
            }
        }
        MainCanvas.wakeWaiter();
    }

    Image getImage() {
        return currentFrame;
    }

    void setCurrentFrame(Image frame) {
        currentFrame = frame;
    }

    int getState() {
        return state;
    }

    String getClickUrl() {
        return midlet.getAppProperty("Ad-Click-URL");
    }
}
