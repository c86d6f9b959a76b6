/*
 * Typed click view that reports a click and forwards it. onClick reads the touch coordinates kept
 * by BaseTypedClickView and builds an AdClickInfo with false as the fifth create argument. It then
 * adds jump and area data from NativeManager, tracks the info, and passes it to clickListener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseTypedClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ContextIntReportingView extends BaseTypedClickView implements S9View {
    private String firstDecoded = StringDecoder.decode(new byte[]{-34}, 236);
    private String secondDecoded = StringDecoder.decode(new byte[]{31}, 43);
    private String thirdDecoded = StringDecryptor.decrypt(new byte[]{}, 128);

    /**
     * The ad type goes straight to the base constructor.
     */
    public ContextIntReportingView(Context context, int adType) {
        super(context, adType);
    }

    @Override
    public void onClick(View view) {
        // Kept as the fallback value when create or the setters throw.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo =
                    AdClickInfo.create(rawX, rawY, touchX, touchY, false,
                            AdEventConstants.ClickType.DEFAULT)
                            .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                            .setArea(NativeManager.getInstance().getArea(view));
            AdClickTracker.trackClick(view, adClickInfo);
        } catch (Exception e) {
        }
        // Runs after tracking, even when tracking failed.
        if (clickListener != null) {
            clickListener.onAdClick(view, adClickInfo);
        }

    }
}
