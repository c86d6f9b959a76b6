package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

public interface AdClickCallback {
    void onAdClick(View view, AdClickInfo clickInfo);
}
