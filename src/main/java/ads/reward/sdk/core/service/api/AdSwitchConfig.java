package ads.reward.sdk.core.service.api;

import org.json.JSONObject;

import ads.reward.sdk.core.service.event.ServiceEvent;

/**
 * The ad switches: which positions may show ads and each position's config (ConfigServiceImpl).
 */
public interface AdSwitchConfig {
    void init();

    int compareVersion(String other, String version);

    void reportEvent(ServiceEvent event, int i, String p1, String p2);

    boolean isReady();

    boolean isEnabled(String featureKey);

    void logEvent(int category, String reason, String detail);

    void recordAction(int op, String code);

    boolean applyFlag(boolean nextValue, String reason, String detail);

    JSONObject fetchJson(String tag, boolean cacheOnly);
}
