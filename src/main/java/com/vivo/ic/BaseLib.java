package com.vivo.ic;

import android.content.Context;

import com.vivo.ic.dm.config.ConfigManager;

/** The download library's context, kept from its init. */
public class BaseLib {
    private static Context context;
    private static String tag;

    public static void init(Context context, String tag) {
        BaseLib.context = context.getApplicationContext();
        BaseLib.tag = tag;
        ConfigManager.getInstance().init(context);
    }

    public static Context getContext() {
        return context;
    }
}
