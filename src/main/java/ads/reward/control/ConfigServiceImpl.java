/*
 * Implements the AdSwitchConfig service. Apart from init, every method is a direct pass-through to
 * a static ActionScheduler method. init sets up and starts the scheduler, creates an AdManager and
 * registers a config listener with SdkManager. The store is initialized at once if the scheduler
 * is already ready, and again from the listener when a ready config yields the expected value.
 * Because both paths can run, initialize may be called more than once.
 */
package ads.reward.control;

import com.remote.RemoteConfig;
import com.razerdp.annotations.modules.ServiceImpl;

import ads.reward.sdk.core.service.api.AdSwitchConfig;
import ads.reward.sdk.core.service.event.ServiceEvent;
import app.asset.crypto.AppLogger;
import app.report.ConfigPayload;
import app.report.ConfigState;
import app.report.SdkManager;
import static app.strings.StringDecoder.decode;
import static app.strings.StringDecryptor.decrypt;

import org.json.JSONObject;

@ServiceImpl
public class ConfigServiceImpl implements AdSwitchConfig {
    public AdManager store;

    @Override
    public void init() {
        // The scheduler is set up and started before the store is created, so the ready flag
        // checked at the end of init is read only after start has run.
        ActionScheduler.setUp();
        ActionScheduler.start();
        store = new AdManager();
        SdkManager.getInstance().addConfigListener(new SdkManager.ConfigListener() {
            @Override
            public void onConfigResult(ConfigState state, ConfigPayload payload) {
                // Only a READY state carrying the PAYLOAD payload triggers work; every other
                // config result is ignored.
                if (state == ConfigState.READY && payload == ConfigPayload.PAYLOAD) {
                    String raw = RemoteConfig.loadConfig(decrypt(new byte[]{}, 151));
                    // 取值与期望值一致时才初始化 store
                    if (raw.equals(decode(new byte[]{}, 160))) {
                        store.initialize();
                    }
                    // Picks between two log messages by the scheduler's ready flag at callback
                    // time, whether or not the store was initialized just above.
                    AppLogger.log(AdManager.TAG, ActionScheduler.ready ? decode(new byte[]{}, 26) : decode(new byte[]{}, 163));
                }
            }
        });

        // Covers a scheduler that is already ready when init runs, so the store does not wait for
        // the config callback.
        if (ActionScheduler.ready) {
            store.initialize();
        }
    }

    @Override
    public int compareVersion(String other, String version) {
        return ActionScheduler.compareVersion(other, version);
    }

    @Override
    public void reportEvent(ServiceEvent event, int i, String p1, String p2) {
        // The event is recorded, then its code i, then logged with a null first argument and i as
        // the category, in that order.
        ActionScheduler.recordEvent(event);
        ActionScheduler.recordEventCode(event, i);
        ActionScheduler.logEvent(null, i, p1, p2);
    }

    @Override
    public boolean isReady() {
        return ActionScheduler.ready;
    }

    @Override
    public boolean isEnabled(String featureKey) {
        return ActionScheduler.isEnabled(featureKey);
    }

    @Override
    public void logEvent(int category, String reason, String detail) {
        ActionScheduler.logEvent(null, category, reason, detail);
    }

    @Override
    public void recordAction(int op, String code) {
        ActionScheduler.recordAction(op, code);
    }

    @Override
    public boolean applyFlag(boolean nextValue, String reason, String detail) {
        return ActionScheduler.applyFlag(nextValue, reason, detail);
    }

    @Override
    public JSONObject fetchJson(String tag, boolean cacheOnly) {
        return ActionScheduler.fetchJson(tag, cacheOnly);
    }

}
