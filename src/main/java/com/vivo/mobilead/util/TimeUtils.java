package com.vivo.mobilead.util;

import android.content.Context;

import app.image.decode.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Event times, and the offset of the local clock from the server's (0 until a server time is known). */
public class TimeUtils {
    private static long timeOffset;

    public static String getEventTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + timeOffset));
    }

    public static long getTimeOffset() {
        return timeOffset;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
