/*
 * Sends info and error lines to the Android log, the tag prefixed by a decoded string, but only
 * while enabled is set.
 */
package com.vivo.ad.identity;

import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AdLog {

    /**
     * Defaults to false, so logging is off until set.
     */
    public static boolean enabled;

    public static void logInfo(String TAG, String msg) {
        if (enabled) {
            Log.i(StringDecryptor.decrypt2(new byte[]{}, 149) + TAG, msg);
        }
    }

    public static void logError(String ERROR, String msg, Throwable e) {
        if (enabled) {
            Log.e(StringDecoder.decode(new byte[]{}, 178) + ERROR, msg, e);
        }
    }

}
