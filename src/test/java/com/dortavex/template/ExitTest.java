/*
 * Checks that a tap at (230, 20) on the menu ends the MIDlet, by waiting until the emulator
 * reports a different current MIDlet.
 */
package com.dortavex.template;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void theExitButtonEndsTheMidlet() {
        MidletHarness.startToMenu();
        MidletHarness.tap(230, 20);
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != HitTheBeavers.midlet;
            }
        });
    }
}
