package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

/**
 * The ad client: its addresses and ids are the MIDlet's Ad-Status-URL, Ad-Report-URL, SMAppID and
 * AdsNetworkID attributes.
 */
final class AdService {

    /** Reply of the last status check, null where it failed. */
    String adStatus;
    String adsNetworkId;
    /** Status checks made so far. */
    static int counter;

    private MIDlet midlet;
    private boolean adsEnabled;

    AdService(MIDlet midlet) {
        this.midlet = midlet;
        adsNetworkId = midlet.getAppProperty("AdsNetworkID");
    }

    /**
     * GET of url where params is null, else a POST of params as a form. Returns the reply body, or
     * null for a null url, a reply other than 200 or any failure.
     */
    static byte[] sendRequest(AdService service, String url, Hashtable params) {
        if (url == null) {
            return null;
        }
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (params == null) {
                connection.setRequestMethod(HttpConnection.GET);
            } else {
                StringBuffer form = new StringBuffer();
                for (Enumeration keys = params.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    form.append(form.length() == 0 ? "" : "&").append(key).append('=')
                        .append(params.get(key));
                }
                byte[] body = form.toString().getBytes();
                connection.setRequestMethod(HttpConnection.POST);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.openOutputStream();
                out.write(body);
                out.close();
            }
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }

    static String getStatusUrl(AdService service) {
        return service.midlet.getAppProperty("Ad-Status-URL");
    }

    static String getReportUrl(AdService service) {
        return service.midlet.getAppProperty("Ad-Report-URL");
    }

    static String getAppId(AdService service) {
        return service.midlet.getAppProperty("SMAppID");
    }

    static void setAdsEnabled(AdService service, boolean on) {
        service.adsEnabled = on;
    }

    static boolean isAdsEnabled(AdService service) {
        return service.adsEnabled;
    }

    static int getCounter() {
        return counter;
    }
}
