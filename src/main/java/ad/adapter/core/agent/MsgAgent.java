package ad.adapter.core.agent;

import ad.adapter.base.AdParam;

/** Native (message, feed, express, icon, draw) ads of an adapter. */
public abstract class MsgAgent extends BaseAgent {
    public abstract void loadFeedAd(AdParam adParam);

    public abstract void loadExpressAd(AdParam adParam);

    public abstract void loadIconAd(AdParam adParam);

    public abstract void loadMsgAd(AdParam adParam);

    public abstract void loadDrawAd(AdParam adParam);
}
