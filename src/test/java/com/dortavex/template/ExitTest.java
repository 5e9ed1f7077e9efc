package com.dortavex.template;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void theExitButtonEndsTheMidlet() {
        MidletHarness.startToMenu();
        MidletHarness.tap(230, 20);
        assertTrue(MIDletBridge.getCurrentMIDlet() != HitTheBeavers.midlet);
    }
}
