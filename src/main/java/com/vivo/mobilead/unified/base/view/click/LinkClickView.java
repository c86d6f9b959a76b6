/*
 * A ClickableLayout tagged with S7View that converts a click into an AdClickInfo carrying the
 * clicked view, tracks it and passes it on. It relies on touch coordinates kept by the
 * ClickableLayout parent.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecryptor;

/** @noinspection unused*/
public class LinkClickView extends ClickableLayout implements S7View {
    private String cachedText;
    private String cachedLabel;
    private String cachedTag;

    public LinkClickView(Context context) {
        super(context);
        this.cachedLabel = StringDecryptor.decrypt(new byte[0], 150);
        this.cachedTag = StringDecryptor.decrypt(new byte[0], 2);
        this.cachedText = StringDecryptor.decrypt(new byte[0], 19);
    }

    @Override
    public void onClick(View view) {
        // No try block surrounds creation or tracking, so a failure here ends onClick before the
        // listener is called.
        AdClickInfo clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.touchX, this.touchY, false, ClickType.CLICK).setView(view);
        AdClickTracker.track(view, clickInfo);
        // A missing listener only skips notification; tracking has already run.
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }

    }
}
