package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;

/** An ad's image that hands its clicks to the ad's click callback. */
public class AdClickView extends ImageView {

    public AdClickView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnADWidgetClickListener(final AdClickCallback callback) {
        setOnClickListener(v -> {
            if (callback != null) {
                callback.onAdClick(v, new AdClickInfo());
            }
        });
    }
}
