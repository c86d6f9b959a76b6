package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;

import com.vivo.ad.view.ClickableLayout;

/** An interstitial ad's touch-recording frame. */
public class InterstitialBaseView extends ClickableLayout {

    public InterstitialBaseView(Context context) {
        super(context);
    }
}
