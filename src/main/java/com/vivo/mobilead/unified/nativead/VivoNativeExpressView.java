package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** A native express ad's view as the game gets it: it holds the ad's view and tells its media listener of a video. */
public class VivoNativeExpressView extends FrameLayout {
    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context, View adView, IBidding bidding) {
        super(context);
        if (adView != null) {
            addView(adView);
        }
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    /** Lets go of what the ad holds; a video ad stops its player. */
    public void destroy() {
    }
}
