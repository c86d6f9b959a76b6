/*
 * A RoundClickableView tagged with S8View that reports tracked clicks to its listener. Its two
 * constructors pass either a single corner radius or an array of radii to the parent. Each tap
 * builds an AdClickInfo from the parent's touch coordinates and NativeManager's area and jump
 * data, tracks it, then notifies the listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RoundClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/** @noinspection unused*/
public class FloatClickView extends RoundClickableView implements S8View {
    private String cachedText;
    private String cachedCode;
    private String cachedTag;

    /**
     * Single-radius form; the radius goes unchanged to RoundClickableView.
     */
    public FloatClickView(Context context, int radius) {
        super(context, radius);
        this.cachedText = StringDecryptor.decrypt(new byte[0], 234);
        this.cachedCode = StringDecryptor.decrypt(new byte[0], 159);
        this.cachedTag = StringDecryptor.decrypt(new byte[0], 157);
    }

    @Override
    public void onClick(View view) {
        // Default value kept when building or tracking throws, so the listener is never handed
        // null.
        AdClickInfo clickInfo = new AdClickInfo();

        try {
            // Only Exception is caught here; an Error from these calls still propagates, whereas
            // SdkClickView catches Throwable.
            clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.touchX, this.touchY, false, ClickType.CLICK).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            AdClickTracker.track(view, clickInfo);
        } catch (Exception ignored) {
        }

        // The click is tracked before this check, so tracking happens even with no listener
        // attached.
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }

    }

    /**
     * Array form of the corner radii; apart from the radii and the source of the three strings, it
     * matches the int constructor.
     */
    public FloatClickView(Context context, float[] radii) {
        super(context, radii);
        this.cachedText = StringDecoder.decode(new byte[]{-119}, 184);
        this.cachedCode = StringDecoder.decode(new byte[]{113}, 66);
        this.cachedTag = StringDecoder.decode(new byte[]{107}, 94);
    }
}
