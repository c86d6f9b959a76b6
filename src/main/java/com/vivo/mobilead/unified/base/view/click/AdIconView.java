package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

/** An ad's rounded icon whose clicks are the ad's clicks. */
public class AdIconView extends FloatClickView {

    public AdIconView(Context context, int radius) {
        super(context, radius);
    }
}
