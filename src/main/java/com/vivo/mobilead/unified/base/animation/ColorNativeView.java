package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.view.View;

/** The plain colour area a colour template view draws. */
public class ColorNativeView extends View {
    public ColorNativeView(Context context) {
        super(context);
    }

    public void applyColor(int color) {
        setBackgroundColor(color);
    }

    public void applyAlpha(float alpha) {
        setAlpha(alpha);
    }
}
