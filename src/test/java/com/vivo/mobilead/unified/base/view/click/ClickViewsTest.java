package com.vivo.mobilead.unified.base.view.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.util.AdClickTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The click views: the touch, the click info they build, its tracking and the callback. */
@RunWith(RobolectricTestRunner.class)
public class ClickViewsTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void actionButtonHandsItsTouchAndKindToTheCallbackAndCountsTheClick() {
        Context ctx = RuntimeEnvironment.getApplication();
        ParentReportingClickView button = new ParentReportingClickView(ctx);
        final List<AdClickInfo> clicks = new ArrayList<>();
        // a callback written with onClick gets the clicks the view hands to onAdClick
        button.setOnAWClickListener(new AdClickCallback() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                clicks.add(clickInfo);
            }
        });
        int before = AdClickTracker.getClickCount();
        touch(button, MotionEvent.ACTION_DOWN, 12, 7);
        touch(button, MotionEvent.ACTION_UP, 12, 7);
        // a detached view keeps the click it posts: the click comes as a tap's click would
        button.performClick();

        assertEquals(1, clicks.size());
        AdClickInfo info = clicks.get(0);
        assertEquals(12, info.x);
        assertEquals(7, info.y);
        assertTrue(info.button);
        assertEquals(AdEventConstants.ClickType.DEFAULT, info.clickType);
        assertEquals(9, info.area);
        assertTrue(info.handlerJump);
        assertEquals(-1.0, info.relativeX, 0);
        assertSame(button, info.view);
        assertNotNull(info.viewBounds);
        assertEquals(before + 1, AdClickTracker.getClickCount());
    }

    @Test
    public void aTapCountsAsAClickAndASwipeOnlyAsATouch() {
        TouchTrackFrameLayout layout = new TouchTrackFrameLayout(RuntimeEnvironment.getApplication());
        assertFalse(layout.isTouchable());
        touch(layout, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layout, MotionEvent.ACTION_UP, 12, 11);
        assertTrue(layout.isTouchable());
        assertTrue(layout.isClicked());
        assertTrue(layout.getTouchTime() > 0);

        touch(layout, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layout, MotionEvent.ACTION_UP, 200, 10);
        assertTrue(layout.isTouchable());
        assertFalse(layout.isClicked());
    }
}
