package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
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

    public static void reportAppInfoClick(AdModel ad, String source) {
        track(ad, "appInfoClick", "source", source);
    }

    /** An event of an ad known by its ids, not its model (an express ad's video). */
    public static void report(String event, String adType, String adId, String requestId, String sourceId, int status,
                              boolean bidding) {
        track(requestId, event, "adType", adType, "adId", adId, "sourceId", sourceId, "status", String.valueOf(status),
                "bidding", String.valueOf(bidding));
    }

    public static void report(AdModel ad, String source, int type, int status) {
        track(ad, "adReport", "source", source, "type", String.valueOf(type), "status", String.valueOf(status));
    }

    /** The reward video's reports: its video's error, start, show, end, exit and clicks, and its closing. */
    public static void report(AdModel ad, int type, String source, String adId) {
        track(ad, "videoError", "type", String.valueOf(type), "source", source, "adId", adId);
    }

    public static void reportProgress(AdModel ad, String source, String adId, String sessionId) {
        track(ad, "videoStart", "source", source, "adId", adId, "session", sessionId);
    }

    public static void report(AdModel ad, String source, String adId, String sessionId, long played, String landingUrl) {
        track(ad, "videoExit", "source", source, "adId", adId, "session", sessionId, "played", String.valueOf(played),
                "landingUrl", landingUrl);
    }

    public static void reportShow(AdModel ad, String source, String adId, String sessionId, int scene, String placementId,
                                  int playState) {
        track(ad, "show", "source", source, "adId", adId, "session", sessionId, "scene", String.valueOf(scene),
                "placement", placementId, "playState", String.valueOf(playState));
    }

    public static void reportShow(AdModel ad, String source) {
        track(ad, "dialogShow", "source", source);
    }

    public static void reportShow(AdModel ad, int position, int duration, int scene, String source, String adId) {
        track(ad, "videoComplete", "position", String.valueOf(position), "duration", String.valueOf(duration),
                "scene", String.valueOf(scene), "source", source, "adId", adId);
    }

    public static void report(AdModel ad, String source, String adId, String sessionId, int scene, String placementId) {
        report(ad, source, adId, sessionId, scene, placementId, 0);
    }

    public static void report(AdModel ad, String source, String adId, String sessionId, int scene, String placementId,
                              int status) {
        track(ad, "rewardShow", "source", source, "adId", adId, "session", sessionId, "scene", String.valueOf(scene),
                "placement", placementId, "status", String.valueOf(status));
    }

    public static void reportExit(AdModel ad, String source) {
        track(ad, "exit", "source", source);
    }

    public static void report(AdModel ad, String source, double progress, double clickX, double clickY) {
        track(ad, "interaction", "source", source, "progress", String.valueOf(progress), "clickX", String.valueOf(clickX),
                "clickY", String.valueOf(clickY));
    }

    public static void report(AdModel ad, String source, String adId, int scene, int progress, int reason) {
        report(ad, source, adId, scene, progress, reason, "", -1, null);
    }

    public static void report(AdModel ad, String source, String adId, int scene, int progress, int reason,
                              String endReason, int status, String extra) {
        track(ad, "close", "source", source, "adId", adId, "scene", String.valueOf(scene), "progress",
                String.valueOf(progress), "reason", String.valueOf(reason), "endReason", endReason);
    }

    public static void report(AdModel ad, String event, String source, String extra) {
        track(ad, event, "source", source, "extra", extra);
    }

    public static void report(AdModel ad, AdClickInfo clickInfo, String keyValue, String sessionId, String extraData,
                              int scene, String placementId) {
        track(ad, "click", "x", String.valueOf(clickInfo.x), "y", String.valueOf(clickInfo.y), "key", keyValue,
                "session", sessionId, "extra", extraData, "scene", String.valueOf(scene), "placement", placementId);
    }

    public static void report(AdModel ad, int scene, AdClickInfo clickInfo, String sessionId, boolean manual,
                              String keyValue, int status) {
        track(ad, "action", "x", String.valueOf(clickInfo.x), "y", String.valueOf(clickInfo.y), "session", sessionId,
                "manual", String.valueOf(manual), "key", keyValue);
    }

    static void track(AdModel ad, String event, String... keysAndValues) {
        track(ad == null ? "" : ad.getRequestId(), event, keysAndValues);
    }

    private static void track(String requestId, String event, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("requestId", requestId);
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
