package com.dortavex.template;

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
        MidletHarness.awaitField(menu, "screenState", 0);
        MidletHarness.key(-2);
        MidletHarness.key(-2);
        MidletHarness.awaitField(menu, "selectedIndex", 2);
        MidletHarness.key(-1);
        MidletHarness.awaitField(menu, "selectedIndex", 1);
        MidletHarness.key(-1);
        MidletHarness.key(-5);
        awaitScreen(menu, 1);
        MidletHarness.key(-7);
        MidletHarness.awaitField(menu, "screenState", -1);

        // Help: the about alert comes first, then the help text.
        MidletHarness.key(-4);
        MidletHarness.key(-5);
        MidletHarness.key(-2);
        MidletHarness.key(-5);
        MidletHarness.awaitCurrent(Alert.class);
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
        MidletHarness.awaitField(menu, "screenState", -1);
    }
}
