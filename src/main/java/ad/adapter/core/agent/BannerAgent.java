package ad.adapter.core.agent;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdParam;

/** Banner ads of an adapter. */
public abstract class BannerAgent extends BaseAgent {
    public abstract void loadBanner(AdParam adParam);

    public abstract void showBanner(AdParam adParam, AdContainer adContainer);

    public abstract void closeBanner(AdParam adParam);
}
