package app.asset.crypto;

import app.report.SdkManager;

/**
 * Flags kept in the named SharedPreferences file.
 */
public class PrefsHelper {

    public static void putBoolean2(String fileName, String key, boolean value) {
        SdkManager.getInstance().getContext().getSharedPreferences(fileName, 0).edit().putBoolean(key, value).apply();
    }
}
