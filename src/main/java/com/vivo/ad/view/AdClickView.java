package com.vivo.ad.view;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.click.FloatClickView;

/** An ad's image that hands its clicks, with the touch, to the ad's click callback. */
public class AdClickView extends FloatClickView {

    public AdClickView(Context context) {
        super(context, 0);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
