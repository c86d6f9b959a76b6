package com.vivo.mobilead.util;

import android.content.Context;

import app.ui.view.ViewUtils;

public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }
}
