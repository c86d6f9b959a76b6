/*
 * Bridges a NativeAd's view-registration request back to NativeAdManager.registerView, supplying
 * the AdParam and bean captured at load time.
 */
package ad.interstitial.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.ad.view.AdAction;
import app.ad.view.AdViewBinder;
import app.ad.view.NativeAd;

public class RegisterAdListener implements AdAction.AdRegisterCallback {
    public final NativeAdLoadListener loadListener;
    public final NativeAd nativeAd;

    public RegisterAdListener(NativeAdLoadListener loadListener, NativeAd nativeAd) {
        this.loadListener = loadListener;
        this.nativeAd = nativeAd;
    }

    @Override
    public void registerAd(AdViewBinder viewBinder, List<View> clickView, FrameLayout.LayoutParams layoutParams) {
        // The binder's view is cast to ViewGroup, so a binder returning a plain View fails here
        // with ClassCastException.
        loadListener.manager.registerView((ViewGroup) viewBinder.getView(), clickView, loadListener.adParam, layoutParams, nativeAd);
    }
}
