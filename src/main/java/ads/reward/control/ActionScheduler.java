package ads.reward.control;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;

import ads.reward.control.model.RemoteConfig;
import ads.reward.sdk.core.service.event.ServiceEvent;
import app.asset.crypto.AppLogger;

/**
 * Keeps the ad switches: the switch config as fetched (each position's config by name) and as parsed by
 * RemoteConfig (its rules by position: a rule of weight 0 switches a position off), and counts the service's
 * events and actions.
 */
public class ActionScheduler {
    public static final String TAG = "ActionScheduler";
    public static boolean ready;
    public static JSONObject json;
    public static RemoteConfig config;
    public static final HashMap<String, Integer> counts = new HashMap<>();

    public static void setUp() {
        ready = false;
        json = null;
        config = null;
        counts.clear();
    }

    /** Takes the switch config that is already stored. */
    public static void start() {
        load(com.remote.RemoteConfig.loadConfig(AdManager.CONFIG_KEY));
    }

    public static void load(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            json = new JSONObject(text);
            config = new RemoteConfig(json);
            ready = true;
        } catch (Exception e) {
            AppLogger.debugMessage(TAG, "switch config " + e.getMessage());
        }
    }

    public static boolean isEnabled(String key) {
        if (!ready || key == null || !json.has(key)) {
            return false;
        }
        RemoteConfig.ConfigVariant rule = config.rulesByKey.get(key);
        return rule == null || rule.weight != 0;
    }

    public static JSONObject fetchJson(String key, boolean cacheOnly) {
        return ready && key != null ? json.optJSONObject(key) : null;
    }

    public static boolean applyFlag(boolean nextValue, String key, String detail) {
        return nextValue && isEnabled(key);
    }

    /** Compares dotted versions: below 0 when other is older than version. */
    public static int compareVersion(String other, String version) {
        String[] a = other.split("\\.");
        String[] b = version.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void count(String name) {
        Integer n = counts.get(name);
        counts.put(name, n == null ? 1 : n + 1);
    }

    public static void recordEvent(ServiceEvent event) {
        count(event.name);
    }

    public static void recordEventCode(ServiceEvent event, int code) {
        count(event.name + ":" + code);
    }

    public static void recordAction(int op, String code) {
        count(op + ":" + code);
    }

    public static void logEvent(ServiceEvent event, int category, String reason, String detail) {
        AppLogger.debugMessage(TAG, category + " " + reason + " " + detail);
    }
}
