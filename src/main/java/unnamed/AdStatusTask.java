/*
 * Fetches the ad status text from the service's status URL on a background thread and turns the
 * service's ads flag on only when the reply reads ON, ignoring case. When ads are on, a URL was
 * given and the service counter is a multiple of 12, it requests that URL and then posts the app
 * id, platform number and ads network id to the report URL. Any exception is printed and
 * swallowed.
 */
package unnamed;

import java.util.Hashtable;

final class AdStatusTask implements Runnable {

    private final String url;
    private final AdService service;

    AdStatusTask(AdService service, String url) {
        this.service = service;
        this.url = url;
    }

    public final void run() {
        try {
            byte data[];
            // Cleared first, so a request that returns null leaves adStatus null and ads disabled
            // rather than keeping the previous status.
            service.adStatus = null;
            if ((data = AdService.sendRequest(service, AdService.getStatusUrl(service), null)) != null) {
                service.adStatus = new String(data);
            }
            if (service.adStatus != null && service.adStatus.equalsIgnoreCase("ON")) {
                AdService.setAdsEnabled(service, true);
            } else {
                AdService.setAdsEnabled(service, false);
            }
            // For example, a counter of 24 gives 24 % 12 == 0 and sends both requests, while 25
            // sends neither.
            if (url != null && AdService.isAdsEnabled(service) && (AdService.getCounter() % 12) == 0) {
                AdService.sendRequest(service, url, null);
                final Hashtable params = new Hashtable();
                params.put("SMAppID", "" + AdService.getAppId(service));
                params.put("PlatformID", "" + 3);
                params.put("AdsNetworkID", service.adsNetworkId);
                AdService.sendRequest(service, AdService.getReportUrl(service), params);
            }
        } catch (Exception e) {
            System.out.println(" Exception  in handleInnerActiveSuv = " + e);
        }
    }
}
