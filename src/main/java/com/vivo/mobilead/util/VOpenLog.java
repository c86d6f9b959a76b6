package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {
    public static void w(String tag, String msg) {
        app.log.printer.Logger.getInstance().println(Log.WARN, tag, msg, null);
    }
}
