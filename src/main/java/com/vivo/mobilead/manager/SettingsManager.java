package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;

/** The SDK's stored settings. */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getPreferences() {
        Context context = GlobalContextHolder.getInstance().getContext();
        return context.getSharedPreferences(context.getPackageName() + "_ad_settings", Context.MODE_PRIVATE);
    }

    public String getDefaultUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(GlobalContextHolder.getInstance().getContext());
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        }
    }
}
