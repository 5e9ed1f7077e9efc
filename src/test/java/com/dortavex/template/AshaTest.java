package com.dortavex.template;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.util.MIDletSystemProperties;

import unnamed.MainGame;

public class AshaTest {

    @Test
    public void onAsha501ABackCommandReplacesTheDrawnBackAndExitButtons() {
        MIDletSystemProperties.applyToJavaSystemProperties = false;
        System.setProperty("microedition.platform", "Nokia501/14.0.4/java_runtime_version=Nokia_Asha_1_0");
        MainMenuCanvas menu = MidletHarness.startToMenu();
        MidletHarness.tap(230, 20);
        assertSame(menu, MidletHarness.current());

        MidletHarness.key(-5);
        MidletHarness.key(-5);
        MidletHarness.key(-5);
        MainGame game = (MainGame) MidletHarness.current();
        MidletHarness.tap(230, 310);
        assertSame(game, MidletHarness.current());
        MidletHarness.display().commandAction((Command) MidletHarness.field(game, "backCommand"), game);
        MidletHarness.settle();
        assertSame(menu, MidletHarness.current());

        Command back = (Command) MidletHarness.field(menu, "backCommand");
        assertNotNull(back);
        MidletHarness.display().commandAction(back, menu);
        MidletHarness.settle();
        assertTrue(MIDletBridge.getCurrentMIDlet() != HitTheBeavers.midlet);
    }
}
