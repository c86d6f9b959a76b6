/*
 * Stand-in for the maker's native helpers (com.sztz.agh.xxy.wqe.xxx.Utils): plain empty values.
 */
package com.sztz.agh.xxy.wqe.xxx;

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
}
