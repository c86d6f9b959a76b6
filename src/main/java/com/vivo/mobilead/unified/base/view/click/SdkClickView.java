/*
 * A ClickableView tagged with S3View that reports tracked taps to its listener. Touch coordinates
 * come from the parent, and area and jump data come from NativeManager for the tapped view. The
 * tap is tracked, then forwarded.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;

/** @noinspection unused*/
public class SdkClickView extends ClickableView implements S3View {
    private String cachedCode;
    private String cachedLabel;
    private String cachedTag;

    public SdkClickView(Context context, int style) {
        super(context, style);
        this.cachedCode = StringDecoder.decode(new byte[]{-120}, 187);
        this.cachedLabel = StringDecoder.decode(new byte[]{54}, 2);
        this.cachedTag = StringDecoder.decode(new byte[]{-51}, 248);
    }

    @Override
    public void onClick(View view) {
        // Fallback value kept if the try block fails, so the listener gets a non-null argument.
        AdClickInfo clickInfo = new AdClickInfo();

        try {
            // The fifth argument to create is false, and jump data is set before area here; both
            // are looked up for the view that was clicked.
            clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.touchX, this.touchY, false, ClickType.CLICK).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            AdClickTracker.track(view, clickInfo);
        } catch (Throwable ignored) {
        }

        // Reached even when tracking failed, because the catch above absorbs any Throwable, Errors
        // included.
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }

    }
}
