/*
 * A LinearLayout tagged with S3View that tracks touches in a TouchInfo and exposes them through
 * ClickStatusCallback. onTouchEvent stores the press point, the release point and a touched flag
 * with the current time. The getters read those values back.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/** @noinspection unused*/
public class TouchTrackLinearView extends LinearLayout implements S3View, ClickStatusCallback {
    private String cachedCode;
    private String cachedLabel;
    private String cachedTag;
    /**
     * Filled only by onTouchEvent and read by the three getters.
     */
    private final TouchInfo touchInfo;

    public TouchTrackLinearView(Context context) {
        super(context);
        this.cachedCode = StringDecryptor.decrypt(new byte[0], 206);
        this.cachedLabel = StringDecoder.decode(new byte[]{-82}, 154);
        this.cachedTag = StringDecryptor.decrypt(new byte[0], 78);
        this.touchInfo = new TouchInfo();
    }

    /**
     * Time of the last release or cancel, in System.currentTimeMillis units.
     */
    @Override
    public long getTouchTime() {
        return this.touchInfo.getTouchTime();
    }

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
            // Press stores the start point and leaves the touched flag alone.
            case 0:
                this.touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            // Release records where the finger lifted, then stamps the touch time.
            case 1:
                this.touchInfo.setEndCoordinate(event.getX(), event.getY());
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            // Cancel sets the touched flag and time but leaves the end point unchanged.
            case 3:
                this.touchInfo.setTouch(true, System.currentTimeMillis());
        }

        // The event is always passed on, so tracking never changes how LinearLayout responds.
        return super.onTouchEvent(event);
    }
}
