/*
 * Click view on BaseTypedClickView that is given an ad type when it is built. On click it creates
 * an AdClickInfo from the base class's touch coordinates, with false as the fifth argument to
 * create. It adds NativeManager jump and area data, reports the info and forwards it to
 * clickListener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseTypedClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ContextIntClickView extends BaseTypedClickView implements S1View {
    private String firstDecoded = StringDecoder.decode(new byte[]{-111}, 160);
    private String secondDecoded = StringDecryptor.decrypt(new byte[]{}, 180);
    private String thirdDecoded = StringDecryptor.decrypt(new byte[]{}, 43);

    /**
     * adType is passed to the base class unchanged; nothing here reads it.
     */
    public ContextIntClickView(Context context, int adType) {
        super(context, adType);
    }

    @Override
    public void onClick(View view) {
        // Default used if building fails, so the listener never receives null.
        AdClickInfo adClickInfo = new AdClickInfo();

        try {
            adClickInfo = AdClickInfo.
                    create(rawX, rawY, touchX, touchY, false,
                            AdEventConstants.ClickType.DEFAULT)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                    .setArea(NativeManager.getInstance().getArea(view));
            AdClickTracker.trackClick(view, adClickInfo);
        } catch (Throwable throwable) {
        }

        if (clickListener != null) {
            clickListener.onAdClick(view, adClickInfo);
        }
    }
}
