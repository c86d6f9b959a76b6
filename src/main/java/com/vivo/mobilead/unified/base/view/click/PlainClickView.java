/*
 * Simplest click path: builds an AdClickInfo from the base class's touch coordinates with false as
 * the fifth argument and attaches the clicked view. It reports the info and forwards it to
 * clickListener. No NativeManager data is added.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BasePlainClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class PlainClickView extends BasePlainClickView implements S1View {
    private String firstDecoded = StringDecoder.decode(new byte[]{-36}, 237);
    private String secondDecoded = StringDecoder.decode(new byte[]{119}, 69);
    private String thirdDecoded = StringDecryptor.decrypt(new byte[]{}, 145);

    public PlainClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // There is no try/catch here, so an exception from create, setView or trackClick
        // propagates and the listener is not called.
        AdClickInfo clickInfo =
                AdClickInfo.create(rawX, rawY, touchX, touchY,
                        false, AdEventConstants.ClickType.DEFAULT)
                        .setView(view);
        AdClickTracker.trackClick(view, clickInfo);
        // Tracking has already run before this null check.
        if (null != clickListener) {
            clickListener.onAdClick(view, clickInfo);
        }
    }
}
