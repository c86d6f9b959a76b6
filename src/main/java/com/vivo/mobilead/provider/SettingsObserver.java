/*
 * Watches a content URI for one lookup type and, on each change, asks the owning StatsReporter to
 * run that lookup again on its worker thread. The type and parameter are fixed at construction and
 * passed back unchanged with every change.
 */
package com.vivo.mobilead.provider;

import android.database.ContentObserver;

import app.strings.StringDecryptor;

public class SettingsObserver extends ContentObserver {
    /** 类型 */
    private int type;
    /** 参数名 */
    private String param;
    /** 被代理对象 */
    private StatsReporter owner;

    public SettingsObserver(StatsReporter observer, int displayHits, String mediaHits) {
        // A null Handler means onChange is delivered on a binder thread rather than a looper
        // chosen here.
        super(null);
        owner = observer;
        type = displayHits;
        param = mediaHits;
    }

    @Override
    public void onChange(boolean selfChange) {
        StatsReporter owner = this.owner;
        if (owner != null) {
            // postEvent only queues a message and returns, so the observer never blocks waiting
            // for the query result.
            owner.postEvent(type, param);
        } else {
            DebugLog.logWarning(StringDecryptor.decrypt(new byte[] {
            }, 16), StringDecryptor.decrypt(new byte[] {
            }, 155));
        }
    }
}
