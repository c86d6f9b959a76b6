package ad.interstitial.control;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdParam;

/** Banner ads of the vivo SDK: a native ad shown in the banner's container. */
public class BannerAdHelper extends NativeAdController {
    public void loadBanner(AdParam adParam) {
        loadMsg(adParam);
    }

    public void openBanner(AdParam adParam, AdContainer adContainer) {
        openSplash(adParam, adContainer);
    }

    public void closeBanner(AdParam adParam) {
        closeMsg(adParam);
    }
}
