/*
 * Reports clicks on a view built on BaseParentReportingView, but only while a click listener is
 * set. Before building the info it passes the current clickState to updateClickState. It then
 * creates an AdClickInfo from the touch coordinates, fixes relative X and Y at -1.0 and adds
 * NativeManager jump and area data. The info is tracked and handed to the listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.BaseParentReportingView;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ParentReportingClickView extends BaseParentReportingView implements S9View {
    private String firstDecoded = StringDecoder.decode(new byte[]{113}, 67);
    private String secondDecoded = StringDecoder.decode(new byte[]{94}, 106);
    private String thirdDecoded = StringDecryptor.decrypt(new byte[]{}, 38);

    public ParentReportingClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // With no listener, nothing happens at all: no state update, no tracking and no info is
        // built.
        if (clickListener != null) {
            // The state update comes before building and tracking, so it happens even if those
            // later fail.
            updateClickState(clickState);
            AdClickInfo adClickInfo = new AdClickInfo();
            try {
                // Relative X and Y are set to -1.0 rather than computed from the touch.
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
