/*
 * An InterstitialBaseView tagged with S8View that acts as its own click listener and reports
 * widget clicks through an AdClickCallback. onTouchEvent saves the view and screen coordinates of
 * each release before passing the event on. onClick, fired by that same release, builds an
 * AdClickInfo from those saved coordinates plus NativeManager area and jump data. It tracks the
 * info, then hands it to the callback set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialBaseView;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;

/** @noinspection unused*/
public class WidgetClickView extends InterstitialBaseView implements View.OnClickListener, S8View {
    /**
     * Its own field, which hides any listener held by the parent; only setOnADWidgetClickListener
     * assigns it.
     */
    private AdClickCallback clickListener;
    /**
     * View-relative and raw screen positions of the last release, truncated to int; all four stay
     * 0 until the first release.
     */
    private int startX;
    private int startY;
    private int rawStartX;
    private int rawStartY;
    private String cachedText;
    private String cachedCode;
    private String cachedTag;

    public WidgetClickView(Context context) {
        super(context);
        this.startX = 0;
        this.startY = 0;
        this.rawStartX = 0;
        this.rawStartY = 0;
        this.cachedText = StringDecoder.decode(new byte[]{-47}, 224);
        this.cachedCode = StringDecoder.decode(new byte[]{114}, 65);
        this.cachedTag = StringDecoder.decode(new byte[]{3}, 54);
        // Registers itself, so the platform calls this class's onClick on each tap.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo clickInfo = new AdClickInfo();

        try {
            // Uses coordinates saved at release, not press. A click triggered without a touch,
            // such as performClick from code, reports the previous values or zeros.
            clickInfo = AdClickInfo.create(this.rawStartX, this.rawStartY, this.startX, this.startY, false, ClickType.CLICK).setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
            AdClickTracker.track(view, clickInfo);
        } catch (Exception ignored) {
        }

        if (this.clickListener != null) {
            this.clickListener.onAdClick(view, clickInfo);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 1 = up
        if (event.getAction() == 1) {
            this.rawStartX = (int)event.getRawX();
            this.rawStartY = (int)event.getRawY();
            this.startX = (int)event.getX();
            this.startY = (int)event.getY();
        }

        // The coordinates are saved before super runs, which is where the platform performs the
        // click, so onClick sees this release's values.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdClickCallback listener) {
        this.clickListener = listener;
    }
}
