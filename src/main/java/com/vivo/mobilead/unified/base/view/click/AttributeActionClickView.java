/*
 * Handles a click on an action view that can also be built from layout XML with attributes and a
 * default style. onClick takes the touch coordinates kept by BaseActionView, builds an
 * AdClickInfo, and adds handler-jump and area data from NativeManager. It then reports the info
 * through AdClickTracker and passes it to clickListener when one is set.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.BaseActionView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AttributeActionClickView extends BaseActionView implements S9View {
    private String firstDecoded = StringDecryptor.decrypt(new byte[]{}, 34);
    private String secondDecoded = StringDecoder.decode(new byte[]{-84}, 152);
    private String thirdDecoded = StringDecoder.decode(new byte[]{-37}, 238);

    public AttributeActionClickView(Context context) {
        // Chains to the two-argument form with null attributes, which in turn passes 0 as the
        // default style attribute. All three constructors end in the same super call.
        this(context, null);
    }

    public AttributeActionClickView(Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttributeActionClickView(Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // Pre-filled empty info. If create throws, the listener receives this object; if only
        // trackClick throws, it receives the fully built one.
        AdClickInfo adClickInfo = new AdClickInfo();

        try {
            adClickInfo =
                    AdClickInfo.create(rawX, rawY, touchX, touchY, true,
                            AdEventConstants.ClickType.DEFAULT)
                            .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                            .setArea(NativeManager.getInstance().getArea(v));
            AdClickTracker.trackClick(v, adClickInfo);
        } catch (Exception e) {
        }
        // A null listener simply skips notification; tracking above has already run.
        if (clickListener != null) {
            clickListener.onAdClick(v, adClickInfo);
        }
    }
}
