package com.vivo.mobilead.provider;

import android.content.Context;

/** The ids that the phone's id provider hands out, "" where it is not there. */
public class DeviceInfo {
    public static String getOaid(Context context) {
        StatsReporter reporter = StatsReporter.getInstanceIfAvailable(context);
        return reporter == null ? "" : reporter.fetchPrimaryId();
    }

    public static String getVaid(Context context) {
        StatsReporter reporter = StatsReporter.getInstanceIfAvailable(context);
        return reporter == null ? "" : reporter.fetchSecondaryId();
    }

    public static String getAppId(Context context) {
        StatsReporter reporter = StatsReporter.getInstanceIfAvailable(context);
        return reporter == null ? "" : reporter.fetchQuaternaryId();
    }
}
