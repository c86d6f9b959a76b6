package com.vivo.mobilead.unified.base.view.appinfo;

import android.view.View;

/** Holds the view the slide-in animation moves. */
public class SlideHelper {
    private final View slideTarget;

    public SlideHelper(View slideTarget) {
        this.slideTarget = slideTarget;
    }

    public static View getSlideTarget(SlideHelper helper) {
        return helper.slideTarget;
    }
}
