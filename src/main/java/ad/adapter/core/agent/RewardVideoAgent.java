package ad.adapter.core.agent;

import ad.adapter.base.AdParam;

/** Reward videos of an adapter. */
public abstract class RewardVideoAgent extends BaseAgent {
    public abstract void loadRewardVideo(AdParam adParam);

    public abstract void showRewardVideo(AdParam adParam);

    public abstract void closeRewardVideo(AdParam adParam);
}
