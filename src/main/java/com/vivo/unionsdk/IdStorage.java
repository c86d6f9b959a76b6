package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class IdStorage {
    private static IdStorage sInstance;
    private final SharedPreferences prefs;

    private IdStorage(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_ids", Context.MODE_PRIVATE);
    }

    public static synchronized IdStorage getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IdStorage(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getChannelState() {
        return prefs.getInt("channel_state", 0);
    }

    public void setStatus(int state) {
        prefs.edit().putInt("channel_state", state).apply();
    }

    public String getChannelParams() {
        return prefs.getString("channel_params", null);
    }

    public void saveChannelParams(String params) {
        prefs.edit().putString("channel_params", params).apply();
    }

    public long getLastRefreshTime() {
        return prefs.getLong("last_refresh", 0L);
    }

    public void setLastRefreshTime(long time) {
        prefs.edit().putLong("last_refresh", time).apply();
    }

    public String getUnionToken() {
        return prefs.getString("union_token", null);
    }
}
