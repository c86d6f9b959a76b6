package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;

/** Makes a part of an ad view clickable: its clicks are tracked and handed to the ad's click callback. */
public class ViewBinder {

    /**
     * Binds the view's clicks to the callback and returns the listener it set, which the caller keeps in place of
     * the one it hands in.
     */
    public static View.OnClickListener bind(Context context, View view, AdModel model, View.OnClickListener previous,
                                            final AdClickCallback callback) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdClickInfo info = AdClickInfo.create(0, 0, 0, 0, false, AdEventConstants.ClickType.CLICK);
                AdClickTracker.track(v, info);
                if (callback != null) {
                    callback.onAdClick(v, info);
                }
            }
        };
        view.setOnClickListener(listener);
        return listener;
    }
}
