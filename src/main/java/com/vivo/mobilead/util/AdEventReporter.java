package com.vivo.mobilead.util;

import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdEventConstants;

/** Reports the events an ad's page or view sends to the ad server's tracking address. */
public class AdEventReporter {

    public static void reportEvent(AdModel ad, String eventSource, String codeId, String event, String data,
                                   String extra, String scene) {
        AdTrackReporter.track(ad, "adEvent", "eventSource", eventSource, "codeId", codeId, "name", event,
                "data", data, "extra", extra, "scene", scene);
    }

    public static void report(AdModel ad, AdEventConstants.AdEventType type, String source, String extra) {
        report(ad, type, -999, -999, -999, -999, -999, -999, -999, -999, null, source, "", extra);
    }

    /** With the view's place on the screen (left, top, right, bottom). */
    public static void report(AdModel ad, AdEventConstants.AdEventType type, int left, int top, int right, int bottom,
                              String source, String extra) {
        report(ad, type, left, top, right, bottom, -999, -999, -999, -999, null, source, "", extra);
    }

    /** With the click's raw and view coordinates and the places of the touch's start (-999: none). */
    public static void report(AdModel ad, AdEventConstants.AdEventType type, int rawX, int rawY, int x, int y,
                              int downRawX, int downRawY, int downX, int downY, AdExtraInfo extraInfo, String source,
                              String data, String extra) {
        String place = rawX + "," + rawY + "," + x + "," + y + "," + downRawX + "," + downRawY + "," + downX + "," + downY;
        reportEvent(ad, source, "", type.name(), data == null ? place : place + ";" + data, extra, "");
    }
}
