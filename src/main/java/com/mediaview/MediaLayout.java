package com.mediaview;

import android.content.Context;
import android.util.AttributeSet;

import com.ratiolayout.AspectRatioLayout;

/**
 * The native popup's media frame: an AspectRatioLayout whose mode is its display mode.
 */
public class MediaLayout extends AspectRatioLayout {

    public MediaLayout(Context context) {
        super(context);
    }

    public MediaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(int displayMode) {
        setMode(displayMode);
    }

    public int getDisplayMode() {
        return mode;
    }
}
