/*
 * Wraps a ColorNativeView as a virtual-view node. The builder creates instances, and the
 * constructor installs the native view as __mNative so the framework renders it. A color from
 * attribute parsing, or the default, is pushed to the native view. Integer attributes go to the
 * superclass first, and only the one color key it leaves unhandled is taken here. The stored color
 * is applied again when parsing finishes, so the last value set wins.
 */
package com.vivo.mobilead.unified.base.animation;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import app.strings.StringDecoder;

public class VafColorView extends NativeViewBase {

    private ColorNativeView nativeColor;

    /**
     * Default color, parsed once per instance; Color.parseColor throws IllegalArgumentException
     * for a string it cannot read as a color.
     */
    private int color = Color.parseColor(StringDecoder.decode(new byte[]{}, 141));

    public static class ColorViewBuilder implements ViewBase.IBuilder {
        public ViewBase build(VafContext vafContext, ViewCache viewCache) {
            return new VafColorView(vafContext, viewCache);
        }
    }

    public VafColorView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        nativeColor = new ColorNativeView(context.forViewConstruction());
        __mNative = nativeColor;
    }

    public void setAlpha(float alpha) {
        nativeColor.applyAlpha(alpha);
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        nativeColor.applyColor(color);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);

        if (!ret) {
            boolean hasFound = true;
            // The value is stored so onParseValueFinished applies it again, and it is applied at
            // once so the view updates without waiting for that call.
            if (94842723 == key) {
                color = value;
                nativeColor.applyColor(value);
            } else {
                hasFound = false;
            }
            ret = hasFound;
        }
        return ret;
    }
}
