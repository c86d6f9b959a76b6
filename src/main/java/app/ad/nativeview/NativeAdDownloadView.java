package app.ad.nativeview;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import app.ad.view.NativeAd;

/**
 * The two download ads kept under one key (NativeAdManager, style 27): a card for each, the second shown with the
 * first and closed with it.
 */
public class NativeAdDownloadView extends NativeAdCardView {
    public NativeAdCardView secondCard;

    public NativeAdDownloadView(@NonNull Context context, String key) {
        super(context, nativeAdAt(key, 0));
        adParams = AdManager2.getInstance().findAdParams(key);
        adItems = new ArrayList<>();
        for (AdParam param : adParams) {
            adItems.add((NativeAd) AdManager2.getInstance().getAdAction(param));
        }
        secondCard = new NativeAdCardView(context, adItems.get(1));
    }

    public static NativeAd nativeAdAt(String key, int index) {
        return (NativeAd) AdManager2.getInstance().getAdAction(AdManager2.getInstance().findAdParams(key).get(index));
    }

    @Override
    public void trackEvent(AdContainer container, String position) {
        super.trackEvent(container, position);
        secondCard.showAd(container);
    }

    @Override
    public void close() {
        secondCard.close();
        super.close();
    }
}
