package com.vivo.sdkplugin;

import android.content.Context;

// Whether the anti-addiction rules apply to an account, as the account page says
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String openId, boolean isOpen) {
        context.getSharedPreferences("union_anti_addiction", Context.MODE_PRIVATE).edit().putBoolean(openId, isOpen).apply();
    }

    public boolean isOpen(Context context, String openId) {
        return context.getSharedPreferences("union_anti_addiction", Context.MODE_PRIVATE).getBoolean(openId, false);
    }
}
