package app.log;

import app.asset.crypto.AppLogger;

public class DebugLog {

    public static final String TAG = "DebugLog";

    public static void info(String message) {
        AppLogger.debug(TAG, message);
    }

    public static void error(String message) {
        AppLogger.error(TAG, message);
    }
}
