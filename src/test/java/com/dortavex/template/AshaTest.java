/*
 * Runs the MIDlet with microedition.platform starting with "Nokia501", the prefix isNokiaAsha501
 * checks. It then verifies three things: the menu tap that ends the MIDlet in ExitTest leaves the
 * menu current here, the game's backCommand returns to the menu, and the menu's backCommand ends
 * the MIDlet.
 */
package com.dortavex.template;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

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

        // Fire opens the game, and two more presses pass the help text and the level grid into
        // play, state 7.
        MidletHarness.key(-5);
        MainGame game = (MainGame) MidletHarness.awaitCurrent(MainGame.class);
        MidletHarness.key(-5);
        MidletHarness.key(-5);
        MidletHarness.awaitState(7);
        // In BackTest this tap returns to the menu; on this platform the game stays current.
        MidletHarness.tap(230, 310);
        assertSame(game, MidletHarness.current());
        MidletHarness.display().commandAction((Command) MidletHarness.field(game, "backCommand"), game);
        assertSame(menu, MidletHarness.awaitMenu());

        Command back = (Command) MidletHarness.field(menu, "backCommand");
        assertNotNull(back);
        // The menu takes its commands once it has painted itself as the active screen.
        MidletHarness.awaitField(HitTheBeavers.class, "manageCallBack", 1);
        MidletHarness.display().commandAction(back, menu);
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != HitTheBeavers.midlet;
            }
        });
    }
}
