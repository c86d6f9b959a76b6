package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/** Runs a task of an ad's showing after a delay on the main thread, unless it is cancelled by its key first. */
public class AdTaskScheduler {
    private static final AdTaskScheduler INSTANCE = new AdTaskScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    public static AdTaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final Runnable task, long delayMillis, AdModel adModel) {
        cancel(key);
        Runnable wrapped = new Runnable() {
            @Override
            public void run() {
                synchronized (AdTaskScheduler.this) {
                    tasks.remove(key);
                }
                task.run();
            }
        };
        tasks.put(key, wrapped);
        handler.postDelayed(wrapped, delayMillis);
    }

    public synchronized void cancel(long key) {
        Runnable task = tasks.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
