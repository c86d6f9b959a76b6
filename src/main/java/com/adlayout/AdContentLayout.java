package com.adlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.ratioview.RatioLayout;

/**
 * AdPopupView2's content frame: a RatioLayout whose ratio and mode are set as scale ratio and scale mode.
 */
public class AdContentLayout extends RatioLayout {

    public AdContentLayout(Context context) {
        super(context);
    }

    public AdContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleRatio(float ratio) {
        setRatio(ratio);
    }

    public void setScaleMode(int mode) {
        setMode(mode);
    }
}
