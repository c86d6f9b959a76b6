package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Stand-in for the load and update statistics of vivo's downloadable client plugin: each figure is logged,
 * none is sent.
 */
public class StabilityReporter {

    public static class StabilityRecord {
        public long initDuration;
        public long loadDuration;
        public long callbackDuration;
    }

    public static void report(Context context, int flag, StabilityRecord record) {
        LOG.d("StabilityReporter", "client " + flag + " init " + record.initDuration + " load " + record.loadDuration
                + " callback " + record.callbackDuration);
    }

    public static void report(Context context, int flag, String pluginName, int type) {
        LOG.d("StabilityReporter", "plugin " + pluginName + " flag " + flag + " type " + type);
    }

    public static void reportUpdateStart(Context context, String versionCode) {
        LOG.d("StabilityReporter", "update start " + versionCode);
    }

    public static void reportUpdateResult(Context context, int result, int errorCode, String versionCode) {
        LOG.d("StabilityReporter", "update " + versionCode + " result " + result + " error " + errorCode);
    }
}
