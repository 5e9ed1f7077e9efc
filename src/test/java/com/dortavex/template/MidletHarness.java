package com.dortavex.template;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.MainGame;

/**
 * Starts the MIDlet in MicroEmulator's Headless inside the test JVM (one JVM per test class) and
 * sends keys and taps to the current screen.
 */
public final class MidletHarness {

    private MidletHarness() {
    }

    /** What the MIDlet asked the device to open through platformRequest. */
    public static final Vector requests = new Vector();

    /** Starts the MIDlet, with JAD attributes from jad where it is not null. */
    public static void start(String jad) {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                requests.addElement(text.substring(text.lastIndexOf(' ') + 1));
            }
        });
        String[] args = {"--resizableDevice", "240", "320", "--rms", "memory", "--appclassloader", "system",
            "com.dortavex.template.HitTheBeavers"};
        if (jad != null) {
            String[] withJad = new String[args.length + 2];
            withJad[0] = "--propertiesjad";
            withJad[1] = jad;
            System.arraycopy(args, 0, withJad, 2, args.length);
            args = withJad;
        }
        Headless.main(args);
    }

    /** Starts the MIDlet and waits for its menu. */
    public static MainMenuCanvas startToMenu() {
        start(null);
        return awaitMenu();
    }

    public static MainMenuCanvas awaitMenu() {
        return (MainMenuCanvas) awaitCurrent(MainMenuCanvas.class);
    }

    /** Waits until the current screen is of the given type, and returns it. */
    public static Displayable awaitCurrent(final Class type) {
        waitFor(new Condition() {
            public boolean holds() {
                return type.isInstance(current());
            }
        });
        return current();
    }

    /** From the menu's start button to the game's start screen. */
    public static MainGame startGame() {
        startToMenu();
        key(-5);
        return (MainGame) awaitCurrent(MainGame.class);
    }

    /** From the start to level 1 running. */
    public static MainGame play() {
        MainGame game = startGame();
        key(-5);
        key(-5);
        awaitState(7);
        return game;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display() == null ? null : display().getCurrent();
    }

    /** Presses and releases a key, then lets the screen repaint. */
    public static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        settle();
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    public static void settle() {
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void awaitState(final int gameState) {
        waitFor(new Condition() {
            public boolean holds() {
                return MainGame.gameState == gameState;
            }
        });
    }

    /** Waits until a field of owner (a class for a static one) holds value. */
    public static void awaitField(final Object owner, final String name, final Object value) {
        waitFor(new Condition() {
            public boolean holds() {
                Object now = field(owner, name);
                return value == null ? now == null : value.equals(now);
            }
        });
    }

    /** Sets a private field, to put the game where a job starts. */
    public static void set(Object owner, String name, Object value) {
        try {
            declared(owner, name).set(owner instanceof Class ? null : owner, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static int intField(Object owner, String name) {
        return ((Integer) field(owner, name)).intValue();
    }

    /** Reads a private field, for state the screens do not show otherwise. */
    public static Object field(Object owner, String name) {
        try {
            return declared(owner, name).get(owner instanceof Class ? null : owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The field name of owner's class, or of owner itself where it is a class. */
    private static Field declared(Object owner, String name) throws NoSuchFieldException {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
