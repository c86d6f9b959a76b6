package ad.adapter.core.agent;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdParam;

/** Splash ads of an adapter. */
public abstract class SplashAgent extends BaseAgent {
    public InitAgent initAgent;

    public abstract void openSplash(String adSdkId, String adCodeId, String groupId, String strategyId);

    public abstract void loadSplash(AdParam adParam);

    public abstract void showSplash(AdParam adParam, AdContainer adContainer);

    public abstract void closeSplash();
}
