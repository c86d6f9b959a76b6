package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;

import com.vivo.ad.view.ClickableLayout;

/** An interstitial ad's touch-recording frame. */
public class BaseInterstitialWidget extends ClickableLayout {

    public BaseInterstitialWidget(Context context) {
        super(context);
    }
}
