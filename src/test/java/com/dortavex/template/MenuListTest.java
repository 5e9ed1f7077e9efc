package com.dortavex.template;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class MenuListTest {

    private static void awaitScreen(final MainMenuCanvas menu, final int state) {
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return MidletHarness.current() == menu
                    && MidletHarness.intField(menu, "screenState") == state;
            }
        });
    }

    @Test
    public void theMenuListOpensDisclaimerHelpAndAboutAndBackReturns() {
        MainMenuCanvas menu = MidletHarness.startToMenu();
        MidletHarness.tap(10, 300);
        assertEquals(0, MidletHarness.intField(menu, "screenState"));
        MidletHarness.key(-2);
        MidletHarness.key(-2);
        MidletHarness.key(-1);
        assertEquals(1, MidletHarness.intField(menu, "selectedIndex"));
        MidletHarness.key(-1);
        MidletHarness.key(-5);
        awaitScreen(menu, 1);
        MidletHarness.key(-7);
        assertEquals(-1, MidletHarness.intField(menu, "screenState"));

        // Help: the about alert comes first, then the help text.
        MidletHarness.key(-4);
        MidletHarness.key(-5);
        MidletHarness.key(-2);
        MidletHarness.key(-5);
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return MidletHarness.current() instanceof Alert;
            }
        });
        MidletHarness.display().commandAction(Alert.DISMISS_COMMAND, MidletHarness.current());
        awaitScreen(menu, 4);
        MidletHarness.key(-7);

        // About: a tap on its item, then the privacy button opens the website.
        MidletHarness.key(-5);
        MidletHarness.tap(120, 210);
        awaitScreen(menu, 2);
        MidletHarness.key(-2);
        MidletHarness.key(-5);
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                return MidletHarness.requests.contains(AppText.websiteUrl);
            }
        });
        MidletHarness.tap(230, 310);
        assertEquals(-1, MidletHarness.intField(menu, "screenState"));
    }
}
