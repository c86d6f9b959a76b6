package ad.interstitial.control;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdParam;

/** Interstitial ads of the vivo SDK: a native ad shown over the game. */
public class InterstitialAdController extends NativeAdController {
    public void loadAd(AdParam adParam) {
        loadMsg(adParam);
    }

    public void showAd(AdParam adParam, AdContainer adContainer) {
        openSplash(adParam, adContainer);
    }

    public void releaseAd(AdParam adParam) {
        closeMsg(adParam);
    }

    public void removeAd(AdParam adParam) {
        clearTimeOutAd(adParam);
    }
}
