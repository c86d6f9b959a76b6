package app.ad.nativeview;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ad.view.NativeAd;

/**
 * 插屏原生广告: the interstitial's other styles, shown over the screen in AdPopupView's default layout.
 */
public class AdOverlayView extends AdPopupView {

    public AdOverlayView(@NonNull Context context, @NonNull NativeAd nativeAd) {
        super(context, nativeAd);
    }
}
