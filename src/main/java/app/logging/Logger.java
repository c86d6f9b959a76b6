package app.logging;

import app.asset.crypto.AppLogger;

public class Logger {
    public static void log(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }
}
