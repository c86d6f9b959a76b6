/*
 * Image node that switches between two frames for a muted and an unmuted state. Frames come either
 * from a two-element Bitmap array given through setFrames or from a two-element resource-id array,
 * and bitmaps take priority when both are present. showMuted uses index 0 and showUnmuted index 1,
 * and each sizes the view from the frame before showing it. String attributes for two icon sources
 * are captured by setAttribute and returned by the getters; this code only stores them.
 */
package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

import app.strings.StringDecoder;

public class VafFrameImage extends NativeImage {
    public static class ImageViewBuilder implements ViewBase.IBuilder {
        public ViewBase build(VafContext vafContext, ViewCache viewCache) {
            return new VafFrameImage(vafContext, viewCache);
        }
    }

    private String firstSrc;
    private String secondSrc;
    private int firstAttrId;
    private int secondAttrId;
    // 2个带状态的图片
    private Bitmap frames[];

    // 2个带状态的图片
    private int frameResIds[];

    public VafFrameImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        StringLoader sl = context.getStringLoader();
        // Both keys are resolved to ids once here, so setAttribute can compare plain integers on
        // every call.
        firstAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 147), false);
        secondAttrId = sl.getStringId(StringDecoder.decode(new byte[]{}, 231), false);
    }

    public String getFirstIcon() {
        return firstSrc;
    }

    public String getSecondIcon() {
        return secondSrc;
    }

    public void showMuted() {
        // Bitmaps win over resource ids, and the length check guards the access to index 0. If
        // neither source is set, the call leaves the image unchanged.
        if (frames != null && frames.length == 2) {

            // Auto dimensions are set before the image, so layout measures the view to the
            // bitmap's own size.
            setAutoDimX(frames[0].getWidth());
            setAutoDimY(frames[0].getHeight());
            setBitmap(frames[0]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            // Each step toward the drawable can yield null, and any null ends the call without
            // changing the image or its size.
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(frameResIds[0]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

    public void showUnmuted() {
        // Same path as showMuted, but with the second frame.
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[1].getWidth());
            setAutoDimY(frames[1].getHeight());
            setBitmap(frames[1]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(frameResIds[1]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);

        if (!ret) {
            boolean hasFound = true;
            // Only keys the superclass rejected reach here; an unmatched key returns false so the
            // caller knows the attribute was not consumed.
            if (key == firstAttrId) {
                firstSrc = value;
            } else if (key == secondAttrId) {
                secondSrc = value;
            } else {
                hasFound = false;
            }
            ret = hasFound;
        }
        return ret;
    }

    public void setFrames(Bitmap[] frames) {
        // Null or an array of any other length is ignored and the previous frames are kept, so
        // showMuted and showUnmuted can read index 0 and index 1 without their own bounds checks.
        if (frames != null && frames.length == 2) {
            this.frames = frames;
        }
    }
}
