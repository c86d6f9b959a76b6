package com.vivo.unionsdk.update.model;

import android.content.Context;
import android.content.SharedPreferences;

// The downloaded client plugin on record: saved once installed, enabled once its files are in place
public class PluginManager {
    private static PluginManager sInstance;
    private final SharedPreferences prefs;

    private PluginManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_plugin", Context.MODE_PRIVATE);
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginManager(context);
        }
        return sInstance;
    }

    public void save(UpdateInfo info) {
        prefs.edit().putString("plugin", UpdateInfo.toJson(info)).apply();
    }

    public UpdateInfo getInstalledInfo() {
        String json = prefs.getString("plugin", null);
        return json == null ? null : UpdateInfo.fromJson(json);
    }

    public UpdateInfo getUpdateInfo() {
        UpdateInfo info = getInstalledInfo();
        return info != null && info.enabled ? info : null;
    }

    // a plugin of that name is on record but not yet enabled
    public boolean isPending(String name) {
        UpdateInfo info = getInstalledInfo();
        return info != null && !info.enabled && info.name != null && info.name.equals(name);
    }
}
