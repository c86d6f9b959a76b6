/*
 * A ClickableLayout tagged with S8View that wraps each click in an AdClickInfo holding the clicked
 * view, tracks it and forwards it to the listener. The coordinates come from the ClickableLayout
 * parent.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/** @noinspection unused*/
public class SimpleLinkClickView extends ClickableLayout implements S8View {
    private String cachedText;
    private String cachedCode;
    private String cachedTag;

    public SimpleLinkClickView(Context context) {
        super(context);
        this.cachedText = StringDecoder.decode(new byte[]{-6}, 203);
        this.cachedCode = StringDecoder.decode(new byte[]{65}, 114);
        this.cachedTag = StringDecryptor.decrypt(new byte[0], 190);
    }

    @Override
    public void onClick(View view) {
        // Built without a try block; if create or setView throws, neither tracking nor the
        // listener runs.
        AdClickInfo clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.touchX, this.touchY, false, ClickType.CLICK).setView(view);
        AdClickTracker.track(view, clickInfo);
        // The listener is optional; its absence only skips the callback, while the click has
        // already been tracked.
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }

    }
}
