package app.image.core;

import android.content.Context;

import java.util.HashMap;

import app.asset.crypto.AppLogger;
import app.asset.crypto.SecureStore;
import app.report.SdkManager;
import app.strings.StringDecoder;
import com.tencent.mmkv.MMKV;

/**
 * The image part's context, settings, event dispatcher and counters.
 */
public class Analytics {

    public static Analytics instance;

    public HashMap<String, Integer> counts = new HashMap<>();

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public Context getContext() {
        return SdkManager.getInstance().getContext();
    }

    public MMKV getSettings() {
        return SecureStore.getMMKV();
    }

    public Analytics getDispatcher() {
        return this;
    }

    public Analytics getCounter() {
        return this;
    }

    public void dispatch(String event, int value) {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 22), event + "=" + value);
    }

    public void record(String key, int delta) {
        Integer count = counts.get(key);
        counts.put(key, (count == null ? 0 : count) + delta);
    }
}
