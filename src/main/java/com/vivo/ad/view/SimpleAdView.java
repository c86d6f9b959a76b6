package com.vivo.ad.view;

import android.content.Context;

/** A touch-recording ad frame: the click views of this kind build their click info from its touch. */
public class SimpleAdView extends ClickableLayout {

    public SimpleAdView(Context context) {
        super(context);
    }
}
