/*
 * Returns a stored identifier, replacing it when it is missing or older than the expire interval
 * and restamping it when it is older than the refresh interval. RemoteIdFetcher stores and returns
 * the replacement at once and contacts a provider in the background.
 */
package com.vivo.ad.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class IdCache {

    /**
     * The class lock keeps two callers of this method from both generating an id.
     */
    public static synchronized String getOrRefreshId(Context context, SharedPreferences sp) {
        IdPrefs idPrefs = IdPrefs.create(context, sp);

        final long curTimes = System.currentTimeMillis();
        String id = idPrefs.getId();
        long storedTime = idPrefs.getTimestamp();
        // Converts milliseconds to seconds to match the intervals; abs counts a stored time in the
        // future as elapsed too.
        long deltaTime = Math.abs(curTimes - storedTime) / 1000;

        // With the default intervals, 10,000 s keeps the id, 20,000 s (over 14,400) restamps it,
        // and 30,000 s (over 28,800) or no id replaces it.
        if (TextUtils.isEmpty(id) || deltaTime > idPrefs.getExpireInterval()) {
            String newId = RemoteIdFetcher.generateIdAsync(context, idPrefs, curTimes);
            if (AdLog.enabled) {
                String TAND = StringDecoder.decode(new byte[]{}, 146);
                AdLog.logInfo(TAND, StringDecoder.decode(new byte[]{}, 17) + newId + StringDecoder.decode(new byte[]{}, 253) + storedTime + StringDecryptor.decrypt2(new byte[]{}, 77) + idPrefs.getExpireInterval());
            }
            return newId;
        } else if (deltaTime > idPrefs.getRefreshInterval()) {
            idPrefs.saveTimestamp(curTimes);
            if (AdLog.enabled) {
                String TAND = StringDecoder.decode(new byte[]{}, 14);
                AdLog.logInfo(TAND, StringDecoder.decode(new byte[]{}, 132) + id + StringDecoder.decode(new byte[]{}, 118) + storedTime + StringDecryptor.decrypt2(new byte[]{}, 14) + idPrefs.getRefreshInterval());
            }
        } else if (AdLog.enabled) {
            String TAND = StringDecryptor.decrypt2(new byte[]{}, 129);
            AdLog.logInfo(TAND, StringDecoder.decode(new byte[]{}, 34) + id + StringDecoder.decode(new byte[]{}, 104) + storedTime + StringDecoder.decode(new byte[]{}, 219) + idPrefs.getRefreshInterval());
        }
        return id;
    }

}
