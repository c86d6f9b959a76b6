package com.hostapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import app.ad.nativeview.InterstitialView;
import app.ad.view.AdAction;
import app.ad.view.NativeAd;
import app.strings.StringDecoder;

/**
 * The native splash screen that NativeAdManager starts: shows the ad whose id the intent holds, full screen, and
 * finishes when it closes (or at once when there is no such ad).
 */
public class AdSplashActivity extends Activity implements AdContainer {
    public FrameLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new FrameLayout(this);
        setContentView(rootView);
        showAd(getAdId());
    }

    /** The id NativeAdManager puts in the intent, under its own key. */
    public int getAdId() {
        return getIntent().getIntExtra(StringDecoder.decode(new byte[0], 64), -1);
    }

    public void showAd(int id) {
        AdParam adParam = AdManager2.getInstance().getAdParamById(id);
        AdAction adAction = adParam == null ? null : AdManager2.getInstance().getAdAction(adParam);
        if (adAction == null) {
            finish();
            return;
        }
        InterstitialView adView = new InterstitialView(this, (NativeAd) adAction);
        adView.setCloseListener(this::finish);
        adView.showAd(this);
    }

    @Override
    public void addADView(View view, String position) {
        rootView.addView(view);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
