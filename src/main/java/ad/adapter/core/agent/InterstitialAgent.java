package ad.adapter.core.agent;

import ad.adapter.base.AdParam;

/** Interstitial and full-screen ads of an adapter. */
public abstract class InterstitialAgent extends BaseAgent {
    public abstract void loadInterstitial(AdParam adParam);

    public abstract void showInterstitial(AdParam adParam);

    public abstract void closeInterstitial(AdParam adParam);

    public abstract void loadFullScreenAd(AdParam adParam);

    public abstract void showFullScreenAd(AdParam adParam);

    public abstract void closeFullScreenAd(AdParam adParam);
}
