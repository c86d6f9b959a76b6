package ad.interstitial.control;

/**
 * Reward videos of the vivo SDK: a native ad shown over the game until it is finished; while one shows, the
 * back key does not leave it.
 */
public class RewardVideoHelper extends InterstitialAdController {
    public void finishAd(ad.adapter.base.AdParam adParam) {
        releaseAd(adParam);
    }

    public boolean isClosable() {
        return views.size() > 0;
    }
}
