/*
 * Turns a click on this action view into an AdClickInfo and hands it to the listener kept by
 * BaseActionView. onClick builds the info from the rawX, rawY, touchX and touchY fields of the
 * base class. It adds handler-jump and area data from the NativeManager singleton, reports the
 * info through AdClickTracker, and then notifies clickListener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseActionView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ActionClickView extends BaseActionView implements S2View {
    private String firstDecoded = StringDecryptor.decrypt(new byte[]{}, 111);
    private String secondDecoded = StringDecryptor.decrypt(new byte[]{}, 189);
    private String thirdDecoded = StringDecoder.decode(new byte[]{64}, 117);

    public ActionClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Starts as an empty info, so the listener still gets an object if create or trackClick
        // throws. Such exceptions are dropped without any trace.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo =
                    AdClickInfo.create(rawX, rawY, touchX, touchY, true,
                            AdEventConstants.ClickType.DEFAULT).setHandlerJump(NativeManager.getInstance().handlerJump(v))
                            .setArea(NativeManager.getInstance().getArea(v));
            AdClickTracker.trackClick(v, adClickInfo);
        } catch (Exception e) {
        }
        // The listener is called after tracking, whether or not tracking succeeded.
        if (clickListener != null) {
            clickListener.onAdClick(v, adClickInfo);
        }
    }
}
