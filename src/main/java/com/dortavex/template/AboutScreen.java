package com.dortavex.template;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import unnamed.AboutInfo;

/**
 * Alert with the about text, shown over the menu and returning to it.
 */
public final class AboutScreen {
    private MainMenuCanvas canvas;

    public AboutScreen(MainMenuCanvas canvas) {
        this.canvas = canvas;
    }

    public final void show() {
        Alert alert = new Alert(AboutInfo.heading, AboutInfo.subheading + "\nDeveloped By\n"
            + AboutInfo.developer, null, AlertType.INFO);
        Display.getDisplay(HitTheBeavers.midlet).setCurrent(alert, canvas);
    }
}
