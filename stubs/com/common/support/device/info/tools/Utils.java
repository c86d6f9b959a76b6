/*
 * Stand-in for the maker's tracking-info helper (com.common.support.device.info.tools.Utils): plain empty values.
 */
package com.common.support.device.info.tools;

public class Utils {

    public static String getTrackingTag() {
        return "";
    }

    public static int getTrackingLevel() {
        return 0;
    }

    public static int getTrackingScore() {
        return 0;
    }

    public static int getTrackingCount() {
        return 0;
    }
}
