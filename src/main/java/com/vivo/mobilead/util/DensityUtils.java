package com.vivo.mobilead.util;

import android.content.Context;

import app.ui.view.ViewUtils;

public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
