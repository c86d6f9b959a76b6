package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class UnionSettings {
    private static UnionSettings sInstance;
    private final SharedPreferences prefs;

    private UnionSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_settings", Context.MODE_PRIVATE);
    }

    public static synchronized UnionSettings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UnionSettings(context);
        }
        return sInstance;
    }

    public String getUuid() {
        return prefs.getString("uuid", null);
    }

    public void saveUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).apply();
    }
}
