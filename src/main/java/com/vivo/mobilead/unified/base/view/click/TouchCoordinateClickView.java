/*
 * Interstitial widget that remembers where the last touch lifted and reports clicks using that
 * point. onTouchEvent stores screen and view-local coordinates on ACTION_UP. The click that the
 * framework then dispatches reaches onClick, which builds an AdClickInfo from those stored values.
 * onClick adds area and jump data from NativeManager, tracks the info, and forwards it to the
 * callback set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.interstitial.widget.BaseInterstitialWidget;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;

public class TouchCoordinateClickView extends BaseInterstitialWidget implements View.OnClickListener,
        S1View {
    /**
     * Set only through setOnADWidgetClickListener; it stays null until then.
     */
    private AdClickCallback clickListener;
    /**
     * View-local coordinates of the last ACTION_UP. They stay 0 until the first lift, so a click
     * triggered with no touch reports 0,0.
     */
    private int startX = 0;
    private int startY = 0;

    /**
     * Screen coordinates from getRawX and getRawY of the same event, truncated to int.
     */
    private int rawStartX = 0;
    private int rawStartY = 0;
    private String firstDecoded = StringDecoder.decode(new byte[]{-93}, 146);
    private String secondDecoded = StringDecoder.decode(new byte[]{-35}, 239);
    private String thirdDecoded = StringDecoder.decode(new byte[]{70}, 114);

    public TouchCoordinateClickView(Context context) {
        super(context);
        // The view registers itself as its own click listener, so the standard View click path
        // leads to onClick below.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Fallback passed to the callback if create or the setters throw.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo =
                    AdClickInfo.create(rawStartX, rawStartY, startX, startY,
                            false, AdEventConstants.ClickType.DEFAULT)
                            .setArea(NativeManager.getInstance().getArea(view))
                            .setHandlerJump(NativeManager.getInstance().handlerJump(view));
            AdClickTracker.trackClick(view, adClickInfo);
        } catch (Exception e) {
        }

        if (clickListener != null) {
            clickListener.onAdClick(view, adClickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Coordinates are saved before super.onTouchEvent, which is the call that turns
                // the lift into a click. That way onClick reads this touch, not the one before it.
                // For example, a lift at local (12.7, 40.2) stores startX 12 and startY 40.
                rawStartX = (int) event.getRawX();
                rawStartY = (int) event.getRawY();
                startX = (int) event.getX();
                startY = (int) event.getY();
                break;
        }
        // Other actions are not recorded, but every event still goes to the superclass for normal
        // handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdClickCallback listener) {
        // Replaces any earlier callback. A null value stops forwarding, but tracking in onClick
        // still runs.
        this.clickListener = listener;
    }
}
