/*
 * FrameLayout that records the touches reaching it for ClickStatusCallback queries. ACTION_DOWN
 * stores the start point in one shared TouchInfo, while ACTION_UP stores the end point and then
 * the touch flag and time. ACTION_CANCEL stores only the flag and time. The three query methods
 * read from that object.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Description : 记录用户触摸事件的FrameLayout
 */
public class TouchTrackWidgetView extends FrameLayout implements S9View, ClickStatusCallback {
    private String firstDecoded = StringDecoder.decode(new byte[]{12}, 62);
    private String secondDecoded = StringDecryptor.decrypt(new byte[]{}, 157);
    private String thirdDecoded = StringDecryptor.decrypt(new byte[]{}, 182);

    /**
     * Created once in the constructor and updated only by onTouchEvent.
     */
    private final TouchInfo touchInfo;

    /**
     * This is the only constructor, so unlike the layouts that take attributes, this view cannot
     * be inflated from XML.
     */
    public TouchTrackWidgetView(@NonNull Context context) {
        super(context);
        touchInfo = new TouchInfo();
    }


    @Override
    public long getTouchTime() {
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
     * Touches consumed by a child never reach this method, so they leave TouchInfo unchanged.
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
                // The time is System.currentTimeMillis, taken when the gesture ends or is
                // cancelled.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // Recording does not consume the event; FrameLayout still decides the return value.
        return super.onTouchEvent(event);
    }
}
