package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.vaf.ClickCallback;

/** Plays the shake animation and hands a shake on to the template view's click callback. */
public class ShakeAnimator {
    private final LottieView animationView;
    private final ViewBase view;
    private final ClickCallback clickCallback;

    public ShakeAnimator(Context context, ShakeManager shakeManager, LottieView animationView, View anchor,
                         ViewBase view, ClickCallback clickCallback, boolean debounce) {
        this.animationView = animationView;
        this.view = view;
        this.clickCallback = clickCallback;
    }

    public void onShake() {
        animationView.stop();
        if (clickCallback != null) {
            clickCallback.reportAdViewClick(view, null, false);
        }
    }
}
