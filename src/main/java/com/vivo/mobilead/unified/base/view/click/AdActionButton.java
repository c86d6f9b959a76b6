/*
 * A call-to-action button built on BaseClickView that reports taps to its listener along with
 * tracking data, and can refuse taps that drifted into a scroll. onTouchEvent records where each
 * touch goes down. When scroll clicks are turned off, it consumes an ACTION_UP that moved past the
 * system touch slop, so the framework never fires onClick for it. onClick updates the click state
 * and builds an AdClickInfo from coordinates kept by the base class plus area and jump data from
 * NativeManager. It tracks that info, then passes it to the listener.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.MotionEvent;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.BaseClickView;
import com.vivo.mobilead.util.AdClickTracker;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/** @noinspection unused*/
public class AdActionButton extends BaseClickView implements S2View {
    private String cachedText;
    private String cachedLabel;
    private String cachedTag;
    /** Whether a touch that moved (a scroll) still clicks the button. */
    private boolean scrollClickEnabled = true;
    /**
     * Position of the latest ACTION_DOWN in view coordinates; onTouchEvent measures the ACTION_UP
     * distance from it.
     */
    private float downX;
    private float downY;

    public AdActionButton(Context context) {
        this(context, null);
    }

    public AdActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cachedText = StringDecryptor.decrypt(new byte[0], 19);
        this.cachedLabel = StringDecryptor.decrypt(new byte[0], 67);
        this.cachedTag = StringDecoder.decode(new byte[]{24}, 45);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click is ignored entirely: no state update, no tracking.
        if (this.clickListener != null) {
            this.updateClickState(this.clickState);

            // Starts as an empty AdClickInfo so the listener still receives a non-null object if
            // building or tracking throws below.
            AdClickInfo clickInfo = new AdClickInfo();

            try {
                // Click mode 1 and relative coordinates of -1 are fixed here; this is the only
                // view in this package passing true as the fifth argument to create.
                clickInfo = AdClickInfo.create(this.rawX, this.rawY, this.touchX, this.touchY, true, ClickType.CLICK).setClickMode(1).setRelativeX(-1.0D).setRelativeY(-1.0D).setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
                AdClickTracker.track(view, clickInfo);
            } catch (Throwable ignored) {
            }

            // Runs after the try block whether it succeeded or not, so a tracking failure never
            // blocks the callback.
            this.clickListener.onAdClick(view, clickInfo);
        }

    }

    /**
     * Passing false makes onTouchEvent drop any release that moved further than the touch slop
     * from its press point.
     */
    public void setScrollClcikEnable(boolean enabled) {
        this.scrollClickEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !scrollClickEnabled
                && Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // Example: slop 24 px, down at (10,10), up at (40,50); the distance is 50, above 24,
            // so the pressed look is cleared and the event is consumed here. super never sees this
            // ACTION_UP, so no click is performed.
            setPressed(false);
            return true;
        }
        // Down events, short releases and every other action reach the normal View handling, which
        // performs the click on release.
        return super.onTouchEvent(event);
    }
}
