/*
 * Stand-in for com.tencent.libavif.AvifImage: a decoded AVIF frame; with no codec here there is none to show.
 */
package com.tencent.libavif;

import android.graphics.Bitmap;

public class AvifImage {

    public Bitmap getBitmap(boolean copy) {
        return null;
    }

    public void destroy() {
    }
}
