/*
 * Reporting view that also records touch state for ClickStatusCallback queries. onTouchEvent
 * writes the start point on ACTION_DOWN, and the end point plus a touch flag and time on ACTION_UP
 * or ACTION_CANCEL. All of this goes into one TouchInfo. getTouchTime, isClicked and isTouchable
 * read straight from that object. onClick builds an AdClickInfo from the base class's coordinates
 * and the view, tracks it and forwards it.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.view.BaseReportingView;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class TouchTrackActionView extends BaseReportingView implements S6View, ClickStatusCallback {
    private String firstDecoded = StringDecryptor.decrypt(new byte[]{}, 44);
    private String secondDecoded = StringDecoder.decode(new byte[]{-84}, 152);
    private String thirdDecoded = StringDecoder.decode(new byte[]{117}, 64);

    /**
     * One TouchInfo per view, created in the constructor and written only by onTouchEvent.
     */
    private final TouchInfo touchInfo;

    public TouchTrackActionView(Context context) {
        super(context);
        touchInfo = new TouchInfo();
    }

    @Override
    public long getTouchTime() {
        // Read from TouchInfo as it is, with no extra work here.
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

    @Override
    public void onClick(View view) {
        // Without a listener, the click is not tracked either.
        if (clickListener != null) {
            // Not wrapped in try/catch: if building or tracking throws, the listener is skipped.
            AdClickInfo adClickInfo = AdClickInfo.
                    create(rawX, rawY, touchX, touchY, true,
                            AdEventConstants.ClickType.DEFAULT)
                    .setView(view);
            AdClickTracker.trackClick(view, adClickInfo);
            clickListener.onAdClick(view, adClickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL are recorded; MOVE and other actions pass through untouched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                // 抬起时继续记录触摸状态
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture stores no end point, only the touch flag and the current
                // time.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // Recording never consumes the event; the base class decides the return value.
        return super.onTouchEvent(event);
    }
}
