package com.vivo.mobilead.util;

/** Counts ad clicks and keeps the ad type of the last request. */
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
}
