/*
 * Holds one shared configuration whose construction Base64-decodes the two static token strings in
 * place, alongside atomic counters and a bounded map of counts by key. getCount reads that map and
 * returns 0 for missing or empty keys.
 */
package app.image.decode;

import android.text.TextUtils;
import android.util.Base64;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.image.util.Charsets;

/**
 * Configuração com tokens em Base64 e cache de contagens por chave.
 */
@SuppressWarnings("unused")
public class AppConfig {
    /**
     * Built lazily by getInstance with double-checked locking on the class; volatile makes the
     * fully built instance visible to the unlocked check.
     */
    public static volatile AppConfig instance;
    /**
     * Replaced by its decoded text in the AppConfig constructor; each new AppConfig decodes the
     * current value again.
     */
    public static String primaryToken = "";
    public static String secondaryToken = "";

    public volatile boolean ready = false;
    public final AtomicInteger hitCount = new AtomicInteger(0);

    public int cacheLimit = -1;

    public final AtomicInteger missCount = new AtomicInteger(0);
    public final AtomicInteger errorCount = new AtomicInteger(0);
    public int currentIndex = -1;

    /**
     * Holds at most 64 counts; inserting a 65th evicts the entry that was inserted earliest.
     */
    public final LruCache lruCache = new LruCache(64);
    /**
     * Uses LinkedHashMap's default insertion order, so eviction follows insertion and reads do not
     * refresh an entry.
     */
    public static class LruCache extends LinkedHashMap<String, Integer> {
        public int maxEntries = 32;
        /**
         * A zero or negative size keeps the default of 32.
         */
        public LruCache(int n) { if (n > 0) maxEntries = n; }
        @SuppressWarnings("unused")
        public int getValueOrZero(String key) { synchronized (LruCache.this) {
            Integer v = super.get(key); return v == null ? 0 : v;
        } }
        /**
         * LinkedHashMap calls this after each put; returning true drops the eldest entry, which
         * keeps size at maxEntries.
         */
        @Override public boolean removeEldestEntry(Map.Entry<String, Integer> e) { return size() > maxEntries; }
    }

    public AppConfig() {
        new HashSet<>();
        new HashSet<>();
        decodeTokens();
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    private void decodeTokens() {
        try {
            // Flag 10 is Base64.URL_SAFE combined with Base64.NO_WRAP. secondaryToken is decoded
            // first: if it fails, neither token changes; if only primaryToken fails,
            // secondaryToken is already replaced.
            secondaryToken = new String(Base64.decode(secondaryToken, 10), Charsets.UTF_8);
            primaryToken = new String(Base64.decode(primaryToken, 10), Charsets.UTF_8);
        } catch (Exception ignored) { }
    }

    public int getCount(String key) {
        // TextUtils.isEmpty treats null and "" alike, so neither reaches the map.
        if (!TextUtils.isEmpty(key)) {
            return lruCache.getValueOrZero(key);
        }
        return 0;
    }

    public boolean isReady(){ return ready; }
}
