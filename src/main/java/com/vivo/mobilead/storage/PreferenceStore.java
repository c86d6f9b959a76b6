/*
 * Lazily creates one shared SharedPreferences holder for the process, opened from the global
 * context in mode 0. getInstance uses double-checked locking on the volatile field, so concurrent
 * first calls build only one instance. If the global context is null at creation, prefs stays null
 * for the life of that instance.
 */
package com.vivo.mobilead.storage;

import android.content.SharedPreferences;

import com.vivo.mobilead.manager.GlobalContextHolder;

import app.strings.StringDecryptor;

public class PreferenceStore {
    private static volatile PreferenceStore instance;
    private SharedPreferences prefs;

    private PreferenceStore() {
        if (GlobalContextHolder.getInstance().getContext() != null) {
            this.prefs = GlobalContextHolder.getInstance().getContext().
                    getSharedPreferences(StringDecryptor.decode(new byte[]{}
                            , 232), 0);
        }
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        SharedPreferences sharedPreferences = this.prefs;
    }
}
