package com.vivo.unionsdk.utils;

import app.asset.crypto.AppLogger;

public class LOG {
    public static final boolean DEBUG = false;

    private static String sPrefix = "";

    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    public static void init(LopPrefix prefix) {
        sPrefix = prefix.name() + ":";
    }

    public static void d(String tag, String msg) {
        AppLogger.debugMessage(sPrefix + tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        AppLogger.debugException(sPrefix + tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        AppLogger.debugMessage(sPrefix + tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        AppLogger.debugException(sPrefix + tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        AppLogger.debugMessage(sPrefix + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        AppLogger.debugException(sPrefix + tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        AppLogger.debugMessage(sPrefix + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        AppLogger.debugException(sPrefix + tag, msg, tr);
    }
}
