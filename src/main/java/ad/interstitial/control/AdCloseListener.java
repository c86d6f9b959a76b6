/*
 * On dismissal, drops the ad's cached view and bean from the manager, then lets closeMsg release
 * video playback.
 */
package ad.interstitial.control;

import ad.adapter.base.AdParam;

public class AdCloseListener implements AdParam.DismissListener {
    public final NativeAdLoadListener loadListener;

    public AdCloseListener(NativeAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onDismiss() {
        try {
            // Both maps are keyed by ad id, and any failure in these steps is swallowed, so
            // dismissal never throws.
            loadListener.manager.mNativeViews.remove(loadListener.adParam.getAdId());
            loadListener.manager.mNativeBeans.remove(loadListener.adParam.getAdId());

            loadListener.manager.closeMsg(loadListener.adParam);
        } catch (Throwable e) {
        }
    }
}
