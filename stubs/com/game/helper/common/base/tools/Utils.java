/*
 * Stand-in for the maker's common-parameter helper (com.game.helper.common.base.tools.Utils): plain empty values.
 */
package com.game.helper.common.base.tools;

public class Utils {

    public static String getCommonValue() {
        return "";
    }

    public static String getSessionValue() {
        return "";
    }

    public static String getSourceValue() {
        return "";
    }

    public static String getTagValue() {
        return "";
    }

    public static String getExtraValue() {
        return "";
    }
}
