package app.stats.report;

import android.content.Context;

public class DeviceIdHelper {
    public static String getOaid(Context context) {
        UsageStatsReporter instance = UsageStatsReporter.getInstanceIfEnabled(context);
        return instance == null ? null : instance.fetchCachedValue();
    }

    public static boolean isSupported(Context context) {
        return UsageStatsReporter.getInstanceIfEnabled(context) != null && UsageStatsReporter.isEnabled();
    }
}
