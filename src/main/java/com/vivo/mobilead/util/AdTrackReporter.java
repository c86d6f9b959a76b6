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

    public static void reportDownloadStart(AdModel ad, int reason, int source, String traceId) {
        track(ad, "downloadStart", "reason", String.valueOf(reason), "source", String.valueOf(source), "traceId", traceId);
    }

    public static void reportDownloadResume(AdModel ad, int reason, String traceId) {
        track(ad, "downloadResume", "reason", String.valueOf(reason), "traceId", traceId);
    }

    public static void reportDownloadResult(AdModel ad, int result, int errorCode, String traceId) {
        track(ad, "downloadResult", "result", String.valueOf(result), "errorCode", String.valueOf(errorCode), "traceId", traceId);
    }

    public static void reportStatusUpdate(AdModel ad, String traceId) {
        track(ad, "downloadStatus", "traceId", traceId);
    }

    public static void reportInstallStart(AdModel ad) {
        track(ad, "installStart");
    }

    public static void reportInstallWait(AdModel ad, int result) {
        track(ad, "installWait", "result", String.valueOf(result));
    }

    public static void reportInstallResult(AdModel ad, int result) {
        track(ad, "installResult", "result", String.valueOf(result));
    }

    public static void report(AdModel ad, String source, int type, int status) {
        track(ad, "adReport", "source", source, "type", String.valueOf(type), "status", String.valueOf(status));
    }

    static void track(AdModel ad, String event, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("requestId", ad == null ? "" : ad.getRequestId());
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        try {
            ErrorManager.getInstance().track(AdRecord.appendParams(AdEventConstants.REPORT_URL, params), true);
        } catch (Exception e) {
            // a report that can't be built is dropped; the download or install it tells of goes on
        }
    }
}
