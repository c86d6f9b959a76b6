/*
 * Wraps one SharedPreferences with typed access to the identifier, its timestamp, two intervals in
 * seconds and provider-supplied times. create falls back to the shared PrefsHolder store when no
 * preferences are passed.
 */
package com.vivo.ad.identity;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class IdPrefs {

    @NonNull
    private SharedPreferences prefs;

    private IdPrefs(@NonNull SharedPreferences sp) {
        prefs = sp;
    }

    /**
     * A null sp means the process-wide preferences from PrefsHolder, so every instance made this
     * way reads and writes the same store.
     */
    public static IdPrefs create(Context context, @Nullable SharedPreferences sp) {
        if (sp == null) {
            sp = PrefsHolder.getPreferences(context);
        }

        return new IdPrefs(sp);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public long getRefreshInterval() {
        // Default is 14,400 s (4 hours) when nothing is stored.
        return getPrefs().getLong(StringDecoder.decode(new byte[]{}, 123), 4 * 60 * 60L);
    }

    @Nullable
    public String getId() {
        // Null when absent, which IdCache treats as empty.
        return getPrefs().getString(StringDecryptor.decrypt2(new byte[]{}, 241), null);
    }

    public long getTimestamp() {
        return getPrefs().getLong(StringDecoder.decode(new byte[]{}, 103), 0);
    }

    public void saveTimes(long nowInSec, long offsetInSec) {
        // Non-positive values, such as the -1 defaults used when parsing, are skipped; when both
        // are skipped no editor is opened.
        if (nowInSec <= 0L && offsetInSec <= 0L) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        if (nowInSec > 0L) {
            editor.putLong(StringDecryptor.decrypt2(new byte[]{}, 180), nowInSec);
        }
        if (offsetInSec > 0L) {
            editor.putLong(StringDecoder.decode(new byte[]{}, 104), offsetInSec);
        }
        editor.apply();
    }

    public void saveTimestamp(long timestamp) {
        getPrefs().edit().putLong(StringDecoder.decode(new byte[]{}, 187), timestamp).apply();
    }

    public long getExpireInterval() {
        // Default is 28,800 s (8 hours) when nothing is stored.
        return getPrefs().getLong(StringDecryptor.decrypt2(new byte[]{}, 60), 8 * 60 * 60L);
    }

    public void saveId(String id, long timestamp) {
        getPrefs().edit().putString(StringDecryptor.decrypt2(new byte[]{}, 206), id).putLong(StringDecoder.decode(new byte[]{}, 43), timestamp).apply();
    }

}
