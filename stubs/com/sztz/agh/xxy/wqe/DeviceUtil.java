/*
 * Stand-in for the maker's device helper (com.sztz.agh.xxy.wqe.DeviceUtil): the screen size from the context.
 */
package com.sztz.agh.xxy.wqe;

import android.content.Context;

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
}
