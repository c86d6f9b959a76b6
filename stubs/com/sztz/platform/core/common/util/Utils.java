/*
 * Stand-in for the maker's platform helper (com.sztz.platform.core.common.util.Utils): this build names no channel or method;
 * the timestamp is the clock's.
 */
package com.sztz.platform.core.common.util;

public class Utils {

    public static String getChannel() {
        return "";
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getMethodName() {
        return "";
    }
}
