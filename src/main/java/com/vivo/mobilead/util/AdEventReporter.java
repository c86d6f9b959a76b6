package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Reports the events an ad's page or view sends to the ad server's tracking address. */
public class AdEventReporter {

    public static void reportEvent(AdModel ad, String eventSource, String codeId, String event, String data,
                                   String extra, String scene) {
        AdTrackReporter.track(ad, "adEvent", "eventSource", eventSource, "codeId", codeId, "name", event,
                "data", data, "extra", extra, "scene", scene);
    }
}
