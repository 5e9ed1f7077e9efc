package com.dortavex.template;

import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;
import unnamed.MainGame;

/**
 * The MIDlet: shows the ad screen, then the menu, and switches between the menu and the game.
 */
public final class HitTheBeavers extends MIDlet {
    public static HitTheBeavers midlet;
    /**
     * 1 while the menu is the active screen, 2 while the game is.
     */
    public static int manageCallBack;
    public static boolean isRFWP;
    public MainMenuCanvas mainCanvas;
    private Timer timer;

    public HitTheBeavers() {
        midlet = this;
    }

    public static boolean isNokiaAsha501() {
        String platform = System.getProperty("microedition.platform");
        return platform != null && platform.startsWith("Nokia501");
    }

    protected void startApp() {
        if (mainCanvas != null) {
            callMainCanvas();
            return;
        }
        mainCanvas = new MainMenuCanvas(this);
        timer = new Timer();
        timer.schedule(new RepaintTask(mainCanvas), 0, 50);
        // The ad screen blocks until it is done, so it runs off the MIDlet's thread.
        new Thread() {
            public void run() {
                MainCanvas.showAndAwait(HitTheBeavers.this);
                callMainCanvas();
            }
        }.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void callMainCanvas() {
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    public void callGameCanvas() {
        if (MainGame.instance == null) {
            new MainGame();
        }
        Display.getDisplay(this).setCurrent(MainGame.instance);
    }

    public void iOpenUrl(String url) {
        try {
            platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void midpStop() {
        destroyApp(true);
        notifyDestroyed();
    }
}
