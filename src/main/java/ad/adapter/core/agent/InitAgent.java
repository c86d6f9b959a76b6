package ad.adapter.core.agent;

import ad.adapter.base.AdConfig;

/** Inits an ad SDK for an adapter. */
public abstract class InitAgent extends BaseAgent {
    public boolean initialized;

    public abstract void initSdk(AdConfig adConfig, InitCallback callback);

    public interface InitCallback {
        default void onInitialized() {
        }
    }
}
