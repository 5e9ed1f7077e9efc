package com.dortavex.template;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's Headless inside the test JVM (one JVM per test class) and
 * sends keys and taps to the current screen.
 */
public final class MidletHarness {

    private MidletHarness() {
    }

    /** Starts the MIDlet, with JAD attributes from jad where it is not null. */
    public static void start(String jad) {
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
        waitFor(new Condition() {
            public boolean holds() {
                return current() instanceof MainMenuCanvas;
            }
        });
        return (MainMenuCanvas) current();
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

    /** Reads a private field, for state the screens do not show otherwise. */
    public static Object field(Object owner, String name) {
        try {
            Class type = owner instanceof Class ? (Class) owner : owner.getClass();
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner instanceof Class ? null : owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
