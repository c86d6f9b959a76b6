package com.vivo.ad.view;

import android.content.Context;

/** A rounded, touch-recording ad image; the int is its corner radius in px. */
public class ClickableView extends RoundClickableView {

    public ClickableView(Context context, int radius) {
        super(context, radius);
    }
}
