package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {
    private static SdkPreferences sInstance;
    private final SharedPreferences prefs;

    private SdkPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SdkPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SdkPreferences(context);
        }
        return sInstance;
    }

    public void saveTimestamp(long time) {
        prefs.edit().putLong("timestamp", time).apply();
    }
}
