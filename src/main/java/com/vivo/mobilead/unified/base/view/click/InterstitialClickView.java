/*
 * An InterstitialBaseView tagged with S7View that records each click and forwards it to a
 * listener. onClick builds an AdClickInfo from the parent's touch fields, attaches the clicked
 * view, tracks it and then notifies the listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialBaseView;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecryptor;

/** @noinspection unused*/
public class InterstitialClickView extends InterstitialBaseView implements S7View {
    private String cachedText;
    private String cachedLabel;
    private String cachedTag;

    public InterstitialClickView(Context context) {
        super(context);
        this.cachedText = StringDecryptor.decrypt(new byte[0], 19);
        this.cachedLabel = StringDecryptor.decrypt(new byte[0], 235);
        this.cachedTag = StringDecryptor.decrypt(new byte[0], 177);
    }

    @Override
    public void onClick(View view) {
        // Unlike the NativeManager-based views, this one attaches the view itself instead of area
        // and jump data, and nothing guards against an exception.
        AdClickInfo clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.touchX, this.touchY, false, ClickType.CLICK).setView(view);
        // Runs before the listener check, so every click is tracked even when no listener is set.
        AdClickTracker.track(view, clickInfo);
        // If the steps above throw, the listener is never reached.
        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }

    }
}
