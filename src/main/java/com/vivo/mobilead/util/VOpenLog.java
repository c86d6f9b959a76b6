package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {
    public static void d(String tag, String msg) {
        app.log.printer.Logger.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        app.log.printer.Logger.getInstance().println(Log.WARN, tag, msg, null);
    }
}
