/*
 * Reports a click using app identity fields of BaseShareInfoView instead of touch coordinates. The
 * info also carries the view's alpha percentage and bounds. It is marked as a slide click of
 * DEFAULT type and tracked before clickListener is notified.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseShareInfoView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.AdClickTracker;
import com.vivo.mobilead.util.view.ViewUtils;

import app.strings.StringDecryptor;

public class ShareInfoClickView extends BaseShareInfoView implements S9View {
    private String firstDecoded = StringDecryptor.decrypt(new byte[]{}, 103);
    private String secondDecoded = StringDecryptor.decrypt(new byte[]{}, 185);
    private String thirdDecoded = StringDecryptor.decrypt(new byte[]{}, 229);

    public ShareInfoClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The pairing follows position: parentAppName fills the media id, childAppName the
        // creative id, parentAppMd5 the position id and childAppMd5 the package name. Changing the
        // order changes what gets reported.
        AdClickInfo clickInfo = new AdClickInfo().setMediaId(parentAppName).setCreativeId(childAppName)
                .setPositionId(parentAppMd5).setPackageName(childAppMd5).setSlide(true)
                .setClickType(AdEventConstants.ClickType.DEFAULT).setView(view);
        // Alpha and bounds are measured once, then copied into both the multi fields and the
        // single fields. alphaPercent keeps the String form of the same value.
        clickInfo.multiAlphaPercent = ViewUtils.getAlphaPercent(view);
        clickInfo.multiViewBounds = ViewUtils.getViewBounds(view);
        clickInfo.alphaPercent = String.valueOf(clickInfo.multiAlphaPercent);
        clickInfo.viewBounds = clickInfo.multiViewBounds;
        // There is no try/catch, so a failure in ViewUtils or tracking propagates before the
        // listener is reached.
        AdClickTracker.trackClick(view, clickInfo);
        if (clickListener != null) {
            clickListener.onAdClick(view, clickInfo);
        }
    }
}
