package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalSettings {
    private static LocalSettings sInstance;
    private final SharedPreferences prefs;

    private LocalSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_local", Context.MODE_PRIVATE);
    }

    public static synchronized LocalSettings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalSettings(context);
        }
        return sInstance;
    }

    public void saveUid(String uid) {
        prefs.edit().putString("uid", uid).apply();
    }

    // the user centre and the client's login both take the last signed-in uid
    public String getUserCenterParam() {
        return prefs.getString("uid", "");
    }

    public String getLoginParam() {
        return prefs.getString("uid", "");
    }

    public void saveAssistViewPosition(int x, int y) {
        prefs.edit().putInt("assist_x", x).putInt("assist_y", y).apply();
    }

    public int[] getAssistViewPosition() {
        return new int[]{prefs.getInt("assist_x", 0), prefs.getInt("assist_y", 0)};
    }
}
