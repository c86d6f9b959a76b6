package com.vivo.mobilead.util;

import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

/** Reads a cached entry off the main thread and hands it to the callback. */
public class LoadTask extends SafeRunnable {
    private final String key;
    private final LoadCallback callback;

    public LoadTask(String key, int mhc, LoadCallback callback) {
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        byte[] data = AdCache.getInstance().readBytes(key);
        if (callback != null) {
            callback.onResult(key, data);
        }
    }
}
