package com.hostapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ad.adapter.base.AdContainer;
import ad.adapter.base.AdInfo;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdManager2;
import ad.adapter.base.AdOpenInfo;
import ad.adapter.base.AdParam;
import ad.adapter.base.NativeAdProxy;
import app.ad.view.AdAction;
import app.strings.StringDecoder;

/**
 * The native splash screen that NativeAdManager starts: the host of the ad whose id the intent holds, through the
 * native views' own dispatch (NativeAdProxy.openEmbeddedAd). It finishes when the ad ends (closed, or failed to
 * show), with or without its view, or at once when there is no such ad; leaving it closes the ad.
 */
public class AdSplashActivity extends Activity implements AdContainer {
    public FrameLayout rootView;
    public int adId;

    public final AdManager.AdListener adEnd = new AdManager.AdListener() {
        @Override
        public void onClicked(AdParam adParam) {
        }

        @Override
        public void onNativeLoaded(AdParam adParam) {
        }

        @Override
        public void onOpenResult(AdParam adParam, AdOpenInfo adOpenInfo, AdInfo adInfo) {
        }

        @Override
        public void onStatusChanged(AdParam adParam, int status) {
            if (adParam.getId() == adId && (status == AdParam.STATUS_CLOSED || status == AdParam.STATUS_FAILED)) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new FrameLayout(this);
        setContentView(rootView);
        AdManager.getManager().registerListener(adEnd);
        showAd(getAdId());
    }

    /** The id NativeAdManager puts in the intent, under its own key. */
    public int getAdId() {
        return getIntent().getIntExtra(StringDecoder.decode(new byte[0], 64), -1);
    }

    public void showAd(int id) {
        adId = id;
        AdParam adParam = AdManager2.getInstance().getAdParamById(id);
        AdAction adAction = adParam == null ? null : AdManager2.getInstance().getAdAction(adParam);
        if (adAction == null || !NativeAdProxy.getInstance().openEmbeddedAd(adAction, this)) {
            finish();
        }
    }

    @Override
    public void addADView(View view, String position) {
        rootView.addView(view);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        AdManager.getManager().listeners.remove(adEnd);
        NativeAdProxy.getInstance().closeNativeAdById(adId);
        super.onDestroy();
    }
}
