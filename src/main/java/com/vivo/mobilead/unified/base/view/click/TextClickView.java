/*
 * A RoundClickableView tagged with S7View that reports clicks as AdClickInfo objects holding the
 * clicked view. Each click is tracked and then passed to the listener, using touch coordinates
 * from the parent.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RoundClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/** @noinspection unused*/
public class TextClickView extends RoundClickableView implements S7View {
    private String cachedText;
    private String cachedLabel;
    private String cachedTag;

    /**
     * The radius goes unchanged to RoundClickableView before the string fields are set.
     */
    public TextClickView(Context context, int radius) {
        super(context, radius);
        this.cachedText = StringDecoder.decode(new byte[]{34}, 19);
        this.cachedLabel = StringDecryptor.decrypt(new byte[0], 183);
        this.cachedTag = StringDecoder.decode(new byte[]{-68}, 137);
    }

    @Override
    public void onClick(View view) {
        // Built without a try block, so an exception here skips both tracking and the listener.
        AdClickInfo clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.touchX, this.touchY, false, ClickType.CLICK).setView(view);
        AdClickTracker.track(view, clickInfo);
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }

    }
}
