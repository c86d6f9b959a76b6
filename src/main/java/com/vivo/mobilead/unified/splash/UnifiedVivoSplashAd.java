package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.view.AdClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;

public class UnifiedVivoSplashAd extends BaseAd {
    private static final int AD_TYPE = 2;
    private static final int SHOW_TIME = 5000;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(activity, params.getPositionId());
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        request(AD_TYPE, params.getFetchTimeout());
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    @Override
    protected void onImageReady(AdClickView view) {
        view.setOnADWidgetClickListener(new AdClickCallback() {
            @Override
            public void onAdClick(View v, AdClickInfo clickInfo) {
                listener.onAdClick();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private final Runnable timeOver = new Runnable() {
                @Override
                public void run() {
                    listener.onAdTimeOver();
                }
            };

            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow();
                mainHandler.postDelayed(timeOver, SHOW_TIME);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                mainHandler.removeCallbacks(timeOver);
            }
        });
        listener.onAdReady(view);
    }
}
