package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache.AdRecord;
import com.vivo.mobilead.manager.ErrorManager;
import com.vivo.mobilead.model.AdEventConstants;

import java.util.HashMap;
import java.util.Map;

/** Reports an ad's events to the ad server's tracking address; failed reports are sent again later. */
public class AdTrackReporter {

    public static void reportVideoPlay(AdModel ad, String source, String scene, int mediaType, int playStatus,
                                       long playTime, long totalTime, int reportType, String reason, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "videoPlay");
        params.put("requestId", ad == null ? "" : ad.getRequestId());
        params.put("source", source);
        params.put("scene", scene);
        params.put("mediaType", String.valueOf(mediaType));
        params.put("playStatus", String.valueOf(playStatus));
        params.put("playTime", String.valueOf(playTime));
        params.put("totalTime", String.valueOf(totalTime));
        params.put("reportType", String.valueOf(reportType));
        params.put("reason", reason);
        params.put("extra", extra);
        ErrorManager.getInstance().track(AdRecord.appendParams(AdEventConstants.REPORT_URL, params), true);
    }
}
