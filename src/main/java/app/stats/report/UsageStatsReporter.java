package app.stats.report;

import android.content.Context;

/**
 * Reads the device's ad id (OAID) through DeviceIdProvider and keeps it; ValueObserver tells it when a value
 * changed. Enabled when the device's id provider answers.
 */
public class UsageStatsReporter {

    public static UsageStatsReporter instance;
    public static boolean enabled = false;

    public final DeviceIdProvider provider;
    public String cachedValue;

    public UsageStatsReporter(Context context) {
        this.provider = new DeviceIdProvider(context);
    }

    public static synchronized UsageStatsReporter getInstanceIfEnabled(Context context) {
        if (instance == null) {
            instance = new UsageStatsReporter(context.getApplicationContext());
            instance.cachedValue = instance.provider.queryValue(0, null);
            enabled = instance.cachedValue != null;
        }
        return enabled ? instance : null;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public String fetchCachedValue() {
        return cachedValue;
    }

    public void postMessage(int code, String key) {
        String value = provider.queryValue(code, key);
        if (code == 0 && value != null) {
            cachedValue = value;
        }
    }
}
