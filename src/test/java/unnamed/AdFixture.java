/*
 * Sets up each ad test: sends System.out into printed so the server's request lines can be
 * counted, copies the sample ad.gif and a status file into a new temp folder, serves it with
 * AdServer, writes a JAD whose Ad-* addresses point at that server, and starts the MIDlet with it.
 * The static fields keep the folder and server, so a test can rewrite files or stop the server
 * while the MIDlet runs.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import adserver.AdServer;

import com.dortavex.template.MidletHarness;

/**
 * The stand-in ad server on a free local port, serving a folder of the test's own (the
 * placeholder ad and a status file), and the MIDlet started against it.
 */
final class AdFixture {
    static File folder;
    static AdServer server;
    /** What the server printed. */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private AdFixture() {
    }

    static void start(String status) throws IOException {
        // Set before the server starts, so every request line it prints lands in printed;
        // autoflush writes each println through.
        System.setOut(new PrintStream(printed, true));
        // A new temp folder on each start.
        folder = Files.createTempDirectory("ads").toFile();
        Files.copy(new File("stubs/adserver/www/ad.gif").toPath(), new File(folder, "ad.gif").toPath());
        write("status.txt", status.getBytes());
        // Port 0 lets the system choose a free port; getPort gives the one bound.
        server = new AdServer(0, folder);
        String base = "http://localhost:" + server.getPort() + "/";
        File jad = new File(folder, "test.jad");
        write("test.jad", ("MIDlet-1: Test, , com.dortavex.template.HitTheBeavers\n"
            + "Ad-Status-URL: " + base + "status.txt\nAd-Image-URL: " + base + "ad.gif\n"
            + "Ad-Hit-URL: " + base + "hit\nAd-Report-URL: " + base + "report\n"
            + "Ad-Click-URL: " + base + "click.html\nSMAppID: 1001\nAdsNetworkID: 7\n").getBytes());
        MidletHarness.start(jad.getPath());
    }

    static void awaitAd() {
        MidletHarness.waitFor(new MidletHarness.Condition() {
            public boolean holds() {
                // Needs both the animation running and the ad screen current.
                return MainCanvas.animating && MidletHarness.current() instanceof MainCanvas;
            }
        });
    }

    /** The commands added to a screen. */
    static Vector commands(Displayable screen) throws Exception {
        // MIDP has no public way to list a screen's commands, so the emulator's getCommands is
        // called by reflection; the tests take index 0 as OK and 1 as Exit.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return (Vector) getCommands.invoke(screen);
    }

    static void write(String name, byte[] data) throws IOException {
        // Replaces any file of that name, which lets a test change what the server sends.
        FileOutputStream out = new FileOutputStream(new File(folder, name));
        out.write(data);
        out.close();
    }
}
