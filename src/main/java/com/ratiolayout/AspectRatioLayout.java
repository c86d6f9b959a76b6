package com.ratiolayout;

import android.content.Context;
import android.util.AttributeSet;

import com.ratioview.RatioLayout;

/**
 * The interstitial's media frame: a RatioLayout whose ratio and mode are set as aspect ratio and style.
 */
public class AspectRatioLayout extends RatioLayout {

    public AspectRatioLayout(Context context) {
        super(context);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        setRatio(ratio);
    }

    public void setStyle(int style) {
        setMode(style);
    }
}
