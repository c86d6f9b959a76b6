/*
 * Stand-in for the maker's device helper (com.sztz.agh.xxy.wqe.DeviceUtil): the screen size from the context.
 */
package com.sztz.agh.xxy.wqe;

import android.content.Context;
import android.util.DisplayMetrics;

import app.asset.crypto.IntPair;

public class DeviceUtil {

    public static DeviceUtil instance;
    public Context context;

    public static DeviceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        instance.context = context;
        return instance;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
