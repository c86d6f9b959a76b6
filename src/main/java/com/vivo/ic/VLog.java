package com.vivo.ic;

import android.util.Log;

import app.asset.crypto.AppLogger;

public class VLog {
    public static void d(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        app.log.printer.Logger.getInstance().println(Log.INFO, tag, msg, null);
    }
}
