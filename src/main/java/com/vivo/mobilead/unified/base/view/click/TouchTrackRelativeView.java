/*
 * A RelativeLayout tagged with S8View that keeps a TouchInfo updated from its own touch events and
 * reports it through ClickStatusCallback. Every construction path ends in the three-argument
 * constructor, which creates the TouchInfo, so the getters never see null. onTouchEvent records
 * start and end points and a touched timestamp, then defers to RelativeLayout.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/** @noinspection unused*/
public class TouchTrackRelativeView extends RelativeLayout implements S8View, ClickStatusCallback {
    private String cachedText;
    private String cachedCode;
    private String cachedTag;
    /**
     * Written by onTouchEvent and read by the getters; it holds only the latest gesture's values.
     */
    private final TouchInfo touchInfo;

    /**
     * Chains to the three-argument form with null attributes and default style 0.
     */
    public TouchTrackRelativeView(Context context) {
        this(context, (AttributeSet)null);
    }

    public TouchTrackRelativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cachedText = StringDecoder.decode(new byte[]{101}, 84);
        this.cachedCode = StringDecoder.decode(new byte[]{85}, 102);
        this.cachedTag = StringDecryptor.decrypt(new byte[0], 167);
        this.touchInfo = new TouchInfo();
    }

    /**
     * The timestamp from the most recent release or cancel handled below.
     */
    @Override
    public long getTouchTime() {
        return this.touchInfo.getTouchTime();
    }

    /**
     * Mirrors TouchInfo's click flag; no code in this class sets it.
     */
    @Override
    public boolean isClicked() {
        return this.touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return this.touchInfo.isTouch();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 0 = down, 1 = up, 3 = cancel
        switch(event.getAction()) {
            // Press: only the start point is recorded.
            case 0:
                this.touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            // Release: end point first, then the touched flag with the current time in
            // milliseconds.
            case 1:
                this.touchInfo.setEndCoordinate(event.getX(), event.getY());
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            // Cancel marks the view touched with a timestamp, but no new end point is stored.
            case 3:
                this.touchInfo.setTouch(true, System.currentTimeMillis());
        }

        // Tracking is passive; RelativeLayout's own handling decides whether the event is
        // consumed.
        return super.onTouchEvent(event);
    }
}
