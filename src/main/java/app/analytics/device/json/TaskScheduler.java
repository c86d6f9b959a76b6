package app.analytics.device.json;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.config.store2.ConfigStore;
import app.report.cache.ReportCache;

/**
 * Uploads the cached stats records every session timeout (seconds) while started.
 */
public class TaskScheduler {

    public static TaskScheduler instance;

    public ScheduledExecutorService executor;

    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public synchronized void start() {
        if (executor != null) {
            return;
        }
        long period = Math.max(1, ConfigStore.getInstance().getSessionTimeout());
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                ReportCache.getInstance().uploadCachedReports();
            }
        }, period, period, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
