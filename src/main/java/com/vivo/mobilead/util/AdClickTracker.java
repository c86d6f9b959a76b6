package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.view.ViewUtils;

import org.json.JSONObject;

/** Counts ad clicks and keeps the ad type of the last request; a tracked click gets its view's bounds and alpha. */
public class AdClickTracker {
    private static int adType;
    private static int clickCount;

    public static void setAdType(int type) {
        adType = type;
    }

    public static int getTrackedValue() {
        return adType;
    }

    public static int getClickCount() {
        return clickCount;
    }

    public static void track(View view, AdClickInfo info) {
        clickCount++;
        if (info.view == null) {
            info.setView(view);
        }
        if (info.viewBounds == null) {
            info.viewBounds = ViewUtils.getViewBounds(view);
            info.alphaPercent = String.valueOf(ViewUtils.getAlphaPercent(view));
        }
    }

    public static void trackClick(View view, AdClickInfo info) {
        track(view, info);
    }

    /** The view's bounds, alpha and what covers it, as the click report's component info. */
    public static JSONObject getComponentInfo(View view) {
        JSONObject info = new JSONObject();
        try {
            info.put("bounds", ViewUtils.getViewBounds(view));
            info.put("alpha", ViewUtils.getAlphaPercent(view));
            info.put("cover", ViewUtils.getOccludingViewsSummary(view));
        } catch (Exception e) {
            LogUtil.error("AdClickTracker", "component info", e);
        }
        return info;
    }

    /** Whether the text holds Chinese characters (their titles are cut shorter). */
    public static boolean isChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.codePointAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
