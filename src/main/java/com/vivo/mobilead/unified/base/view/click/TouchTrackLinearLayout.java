/*
 * LinearLayout that records the touches reaching it so callers can read them through
 * ClickStatusCallback. onTouchEvent stores the start point on ACTION_DOWN, and the end point plus
 * a touch flag and time on ACTION_UP or ACTION_CANCEL. All of it goes into one TouchInfo.
 * getTouchTime, isClicked and isTouchable read from that same object.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.strings.StringDecryptor;

public class TouchTrackLinearLayout extends LinearLayout implements S1View, ClickStatusCallback {
    private String firstDecoded = StringDecryptor.decrypt(new byte[]{}, 181);
    private String secondDecoded = StringDecryptor.decrypt(new byte[]{}, 70);
    private String thirdDecoded = StringDecryptor.decrypt(new byte[]{}, 137);
    /**
     * Set in the three-argument constructor; the other two constructors chain to it.
     */
    private final TouchInfo touchInfo;

    public TouchTrackLinearLayout(Context context) {
        // Null attributes and then a default style of 0 are filled in by the chain.
        this(context, null);
    }

    public TouchTrackLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchInfo = new TouchInfo();
    }

    @Override
    public long getTouchTime() {
        // Returns the System.currentTimeMillis value stored at the last UP or CANCEL.
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    /**
     * Only receives events that no child consumed, so taps handled by a child view are not
     * recorded here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                // 抬起时继续记录触摸状态
            case MotionEvent.ACTION_CANCEL:
                // For CANCEL, no end point is stored, only the flag and time.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // The event still goes to LinearLayout; recording does not affect the return value.
        return super.onTouchEvent(event);
    }
}
