package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountCache {
    private static AccountCache sInstance;
    private final SharedPreferences prefs;

    private AccountCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_account", Context.MODE_PRIVATE);
    }

    public static synchronized AccountCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountCache(context);
        }
        return sInstance;
    }

    public void saveIdentifier(String identifier) {
        prefs.edit().putString("identifier", identifier).apply();
    }
}
