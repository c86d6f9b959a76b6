/*
 * A ClickableView tagged with S8View that turns each tap into a tracked AdClickInfo and forwards
 * it to the listener. The touch coordinates come from fields of the ClickableView parent. The area
 * and jump values come from NativeManager for the tapped view.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/** @noinspection unused*/
public class ContextTapClickView extends ClickableView implements S8View {
    private String cachedText;
    private String cachedCode;
    private String cachedTag;

    public ContextTapClickView(Context context, int style) {
        super(context, style);
        this.cachedText = StringDecoder.decode(new byte[]{-29}, 210);
        this.cachedCode = StringDecryptor.decrypt(new byte[0], 15);
        this.cachedTag = StringDecoder.decode(new byte[]{-21}, 222);
    }

    @Override
    public void onClick(View view) {
        // Empty fallback, so the listener still gets a non-null object if creation or tracking
        // throws.
        AdClickInfo clickInfo = new AdClickInfo();

        try {
            // The fifth argument is false here, unlike AdActionButton; jump and area data are
            // looked up for the tapped view, not for this one.
            clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.touchX, this.touchY, false, ClickType.CLICK).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            AdClickTracker.track(view, clickInfo);
        } catch (Exception ignored) {
        }

        // Checked after tracking, so a tap is still tracked even when no listener is set.
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }

    }
}
