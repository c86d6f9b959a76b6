/*
 * Sends a debug message to DebugLog under a fixed tag, only while debugEnabled is true, and
 * substitutes a fixed decoded string for a null message.
 */
package com.vivo.mobilead.devicecheck;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class Logger {

    private static boolean debugEnabled;

    public static void logDebug(Object msg) {
        if (!debugEnabled) return;
        String debugStr = (msg == null)? StringDecoder.decode(new byte[]{}, 51) : msg.toString();
        debuglog.output.DebugLog.print(StringDecryptor.decrypt2(new byte[]{}, 237), debugStr);
    }

}
