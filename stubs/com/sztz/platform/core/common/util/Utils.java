/*
 * Stand-in for the maker's platform helper (com.sztz.platform.core.common.util.Utils): this build names no channel.
 */
package com.sztz.platform.core.common.util;

public class Utils {

    public static String getChannel() {
        return "";
    }
}
