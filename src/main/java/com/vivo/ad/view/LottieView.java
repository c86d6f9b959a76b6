package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

/** The ad's animated picture. */
public class LottieView extends ImageView {

    public LottieView(Context context) {
        super(context);
    }

    public void stopAnimation() {
        clearAnimation();
    }
}
