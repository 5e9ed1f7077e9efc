/*
 * Calls showAndAwait again and again while changing status.txt and ad.gif, and counts lines the
 * server printed to tell which requests the client sent. Each call here returns null: with OFF no
 * image is fetched, with on and a non-GIF file the image is fetched but no ad shows, and with
 * AdService.counter at 12 a hit and one report follow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dortavex.template.HitTheBeavers;
import com.dortavex.template.MainMenuCanvas;
import com.dortavex.template.MidletHarness;

public class AdStatusTest {

    /**
     * Counts each match, stepping one past its start, so "GET /hit" printed twice gives 2.
     */
    private static int count(String line) {
        String printed = AdFixture.printed.toString();
        int n = 0;
        for (int i = printed.indexOf(line); i >= 0; i = printed.indexOf(line, i + 1)) {
            n++;
        }
        return n;
    }

    @Test
    public void withoutAnAdTheMenuShowsAndOnEveryTwelfthOnCheckTheClientReports() throws Exception {
        AdFixture.start("OFF");
        MidletHarness.awaitMenu();
        assertNull(MainCanvas.showAndAwait(HitTheBeavers.midlet));
        assertEquals(0, count("GET /ad.gif"));

        // Status ON, but the ad is no GIF.
        AdFixture.write("status.txt", "on".getBytes());
        AdFixture.write("ad.gif", "no gif".getBytes());
        assertNull(MainCanvas.showAndAwait(HitTheBeavers.midlet));
        assertEquals(1, count("GET /ad.gif"));
        assertEquals(0, count("POST /report"));

        // With the counter at 12 this call sends the hit and the report; the next call sends no
        // second report.
        AdService.counter = 12;
        assertNull(MainCanvas.showAndAwait(HitTheBeavers.midlet));
        assertEquals(1, count("GET /hit"));
        assertEquals(1, count("POST /report"));
        // Each field appears once in what the server printed, so only the one report carried them.
        assertTrue(count("PlatformID=3") == 1 && count("SMAppID=1001") == 1 && count("AdsNetworkID=7") == 1);
        assertNull(MainCanvas.showAndAwait(HitTheBeavers.midlet));
        assertEquals(1, count("POST /report"));
        // The four calls above make four status fetches, so one more came before the menu first
        // appeared.
        assertEquals(5, count("GET /status.txt"));

        // With the server gone the call still returns null and the menu stays current.
        AdFixture.server.stop();
        assertNull(MainCanvas.showAndAwait(HitTheBeavers.midlet));
        assertTrue(MidletHarness.current() instanceof MainMenuCanvas);
    }
}
