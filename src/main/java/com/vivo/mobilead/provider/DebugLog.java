/*
 * Gates warning and debug output on a static volatile flag, forwarding messages to the logging
 * library only while the flag is true.
 */
package com.vivo.mobilead.provider;

import lib.logging.Logger;

public class DebugLog {
    private static volatile boolean enabled = false;

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Logger.debug(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (enabled) {
            Logger.warn(tag, msg);
        }
    }
}
