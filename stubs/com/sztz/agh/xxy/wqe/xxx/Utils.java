/*
 * Stand-in for the maker's native helpers (com.sztz.agh.xxy.wqe.xxx.Utils): plain empty values (no app id,
 * sign key, server address or device id).
 */
package com.sztz.agh.xxy.wqe.xxx;

import android.content.Context;

public class Utils {

    public static String getMode() {
        return "";
    }

    public static String getFooterInfo() {
        return "";
    }

    public static String getDebugInfo() {
        return "";
    }

    public static String OJJzMWMg() {
        return "";
    }

    public static String DVJz() {
        return "";
    }

    public static String iWwcZjVmehcPnAzGe() {
        return "";
    }

    public static String FeLnSE() {
        return "";
    }

    public static String sOPssu(String host, String path) {
        return "";
    }

    public static String getSignKey() {
        return "";
    }

    public static String getPrimaryDeviceId() {
        return "";
    }

    public static String getSecondaryDeviceId() {
        return "";
    }

    public static String getDefaultDeviceId() {
        return "";
    }

    public static String getFallbackDeviceId() {
        return "";
    }

    public static String getDeviceIdFrom(Context context) {
        return "";
    }
}
