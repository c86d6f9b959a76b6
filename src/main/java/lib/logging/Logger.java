package lib.logging;

import android.util.Log;

import app.asset.crypto.AppLogger;

public class Logger {
    public static void debug(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        app.log.printer.Logger.getInstance().println(Log.WARN, tag, msg, null);
    }
}
