package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.view.AdClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.util.DensityUtils;

public class UnifiedVivoFloatIconAd extends BaseAd {
    private static final int AD_TYPE = 4;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdClickView iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        super(activity, params.getPositionId());
        this.listener = listener;
    }

    public void loadAd() {
        request(AD_TYPE, 3000);
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    @Override
    protected void onImageReady(AdClickView view) {
        iconView = view;
        view.setOnADWidgetClickListener(new AdClickCallback() {
            @Override
            public void onAdClick(View v, AdClickInfo clickInfo) {
                listener.onAdClick();
            }
        });
        listener.onAdReady();
    }

    /** Puts the icon over the activity's content at (x, y); an icon not loaded yet fails to show. */
    public void showAd(Activity activity, int x, int y) {
        if (iconView == null || activity == null) {
            listener.onAdFailed(new VivoAdError(402121, ""));
            return;
        }
        int size = DensityUtils.dip2px(activity, 60);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.leftMargin = x;
        lp.topMargin = y;
        destroy();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(iconView, lp);
        listener.onAdShow();
    }

    public void destroy() {
        if (iconView != null && iconView.getParent() != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
    }
}
