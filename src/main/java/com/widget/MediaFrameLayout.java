package com.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ratioview.RatioLayout;

/**
 * The native cards' media frame: a RatioLayout (setRatio, setMode).
 */
public class MediaFrameLayout extends RatioLayout {

    public MediaFrameLayout(Context context) {
        super(context);
    }

    public MediaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
