/*
 * A ClickableView tagged with S7View that turns each click into a tracked AdClickInfo and hands it
 * to the listener. The coordinates are the parent's touch fields, and the clicked view is stored
 * in the info.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/** @noinspection unused*/
public class SimpleTapClickView extends ClickableView implements S7View {
    private String cachedText;
    private String cachedLabel;
    private String cachedTag;

    public SimpleTapClickView(Context context, int style) {
        super(context, style);
        this.cachedText = StringDecryptor.decrypt(new byte[0], 7);
        this.cachedLabel = StringDecoder.decode(new byte[]{59}, 15);
        this.cachedTag = StringDecryptor.decrypt(new byte[0], 185);
    }

    @Override
    public void onClick(View view) {
        // Unlike ContextTapClickView, this carries the view instead of NativeManager area and jump
        // data, and has no exception guard.
        AdClickInfo clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.touchX, this.touchY, false, ClickType.CLICK).setView(view);
        AdClickTracker.track(view, clickInfo);
        // Tracking above always runs first; only the callback depends on a listener being set.
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }

    }
}
