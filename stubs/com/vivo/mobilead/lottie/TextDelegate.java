/*
 * Stand-in for vivo's Lottie (com.vivo.mobilead.lottie.TextDelegate): the text replacements of an animation view.
 * The animation engine is not served; this keeps the view it belongs to and whether its texts are cached.
 */
package com.vivo.mobilead.lottie;

import android.view.View;

public class TextDelegate {
    private final View animationView;
    private boolean cacheText = true;

    public TextDelegate(View animationView) {
        this.animationView = animationView;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
        animationView.invalidate();
    }
}
