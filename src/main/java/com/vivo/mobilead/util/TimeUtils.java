package com.vivo.mobilead.util;

import android.content.res.Configuration;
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

    /** Whether the local clock runs ahead of the server's. */
    public static boolean isOverTime(Context context) {
        return timeOffset > 0;
    }

    public static long getTimeOffset() {
        return timeOffset;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
