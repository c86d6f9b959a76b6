package com.vivo.mobilead.util;

import android.util.Log;

import app.asset.crypto.AppLogger;

public class LogUtil {
    public static void debug(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        app.log.printer.Logger.getInstance().println(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        app.log.printer.Logger.getInstance().println(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        AppLogger.error(tag, msg);
    }

    public static void logException(Exception e) {
        error("LogUtil", String.valueOf(e.getMessage()), e);
    }

    public static void error(String tag, String msg, Throwable tr) {
        app.log.printer.Logger.getInstance().println(Log.ERROR, tag, msg, tr);
    }
}
