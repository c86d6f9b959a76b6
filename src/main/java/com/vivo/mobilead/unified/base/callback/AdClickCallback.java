package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/** Takes an ad view's click; the views call onAdClick, and a callback may take it under either name. */
public interface AdClickCallback {
    default void onAdClick(View view, AdClickInfo clickInfo) {
        onClick(view, clickInfo);
    }

    default void onClick(View view, AdClickInfo clickInfo) {
    }
}
