/*
 * Lazily opens one private SharedPreferences file per process and hands the same instance to every
 * caller.
 */
package com.vivo.ad.identity;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.strings.StringDecoder;

public class PrefsHolder {

    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPreferences(Context context) {
        // Double-checked locking on a volatile field; only the first caller's context is used, and
        // later ones are ignored.
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 30), Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

}
