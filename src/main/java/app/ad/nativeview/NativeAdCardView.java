package app.ad.nativeview;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ad.view.NativeAd;

/**
 * 原生广告卡片: the card at the bottom of the screen (picture, title, text, button) of NativeDownloadCard, for the
 * other styles of its open type.
 */
public class NativeAdCardView extends NativeDownloadCard {

    public NativeAdCardView(@NonNull Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}
