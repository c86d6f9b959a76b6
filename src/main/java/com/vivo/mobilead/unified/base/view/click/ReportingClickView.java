/*
 * Reports clicks on a BaseReportingView, but only when clickListener is set. The info is built
 * from the touch coordinates kept by the base class, with true as the fifth argument to create.
 * Relative X and Y are forced to -1.0, and handler-jump and area data come from NativeManager. The
 * result is tracked and passed to the listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseReportingView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ReportingClickView extends BaseReportingView implements S9View {
    private String firstDecoded = StringDecryptor.decrypt(new byte[]{}, 82);
    private String secondDecoded = StringDecoder.decode(new byte[]{-7}, 205);
    private String thirdDecoded = StringDecryptor.decrypt(new byte[]{}, 97);

    public ReportingClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // No listener means no tracking either; the whole click is ignored.
        if (clickListener != null) {
            // Fallback in case building fails, so onAdClick always receives an object.
            AdClickInfo adClickInfo = new AdClickInfo();
            try {
                adClickInfo = AdClickInfo.
                        create(rawX, rawY, touchX, touchY, true,
                                AdEventConstants.ClickType.DEFAULT)
                        .setRelativeX(-1.0).setRelativeY(-1.0)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(view))
                        .setArea(NativeManager.getInstance().getArea(view));
                AdClickTracker.trackClick(view, adClickInfo);
            } catch (Throwable throwable) {
            }

            clickListener.onAdClick(view, adClickInfo);
        }
    }
}
