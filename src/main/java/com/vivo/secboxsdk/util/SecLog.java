/*
 * Thin wrapper over android.util.Log that prefixes every tag with a decoded constant and returns
 * the Log call's result unchanged.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.strings.StringDecoder;

public final class SecLog {
    private static String prefix(String tag) {
        // String.valueOf turns a null tag into the text null, so concat never receives null.
        String value = String.valueOf(tag);
        return StringDecoder.decode(new byte[0], 41).concat(value);
    }

    public static int logError(String classTag, String message) {
        return Log.e(prefix(classTag), message);
    }

    public static int logInfo(String classTag, String message) {
        return Log.i(prefix(classTag), message);
    }

    public static int logError(String classTag, String message, Throwable tr) {
        return Log.e(prefix(classTag), message, tr);
    }
}
