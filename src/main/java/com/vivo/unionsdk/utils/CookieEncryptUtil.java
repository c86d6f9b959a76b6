package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.SecBoxCipher;

// Keeps each account's login cookies encrypted by SecBoxCipher under a key made once per install
public class CookieEncryptUtil {
    private static final String PREFS = "union_cookies";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_LAST_ACCOUNT = "last_account";
    private static final String PREFIX_COOKIE = "cookie_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static byte[] secret(Context context) throws Exception {
        String stored = prefs(context).getString(KEY_SECRET, null);
        if (!TextUtils.isEmpty(stored)) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = SecBoxCipher.getInstance().generateAdvRandomKey();
        prefs(context).edit().putString(KEY_SECRET, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        return key;
    }

    public static boolean encrypt(Context context, String openId, String cookies) throws Exception {
        String encrypted = SecBoxCipher.getInstance().aesEncryptToString(cookies, secret(context));
        if (TextUtils.isEmpty(encrypted)) {
            return false;
        }
        return prefs(context).edit().putString(PREFIX_COOKIE + openId, encrypted).commit();
    }

    public static String decrypt(Context context, String openId) throws Exception {
        String encrypted = prefs(context).getString(PREFIX_COOKIE + openId, null);
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }
        return SecBoxCipher.getInstance().aesDecryptFromString(encrypted, secret(context));
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(KEY_LAST_ACCOUNT, null);
    }

    public static void updateLastAccount(Context context, String openId) {
        prefs(context).edit().putString(KEY_LAST_ACCOUNT, openId).apply();
    }
}
