/*
 * Starts to the menu, checks screenState is -1, then that key -4 sets selectedMenuItem to 2 and
 * two presses of -3 from there leave it at 3.
 */
package com.dortavex.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheMenuAndLeftRightMoveTheFocus() {
        MainMenuCanvas menu = MidletHarness.startToMenu();
        assertEquals(-1, MidletHarness.field(menu, "screenState"));
        MidletHarness.key(-4);
        MidletHarness.awaitField(menu, "selectedMenuItem", 2);
        MidletHarness.key(-3);
        MidletHarness.key(-3);
        MidletHarness.awaitField(menu, "selectedMenuItem", 3);
    }
}
