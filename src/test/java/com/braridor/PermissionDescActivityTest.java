package com.braridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tz.game.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.report.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class PermissionDescActivityTest {

    private PermissionDescActivity open() {
        SdkManager.getInstance().application = org.robolectric.RuntimeEnvironment.getApplication();
        // the message travels under a hidden extra name
        Intent intent = new Intent().putExtra("", "Storage keeps your saves.");
        return Robolectric.buildActivity(PermissionDescActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheMessageAndCloseOrATouchOutsideEndsIt() {
        PermissionDescActivity activity = open();
        assertEquals("Storage keeps your saves.", ((TextView) activity.findViewById(R.id.cou)).getText().toString());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iob).performClick();
        assertTrue(activity.isFinishing());

        PermissionDescActivity other = open();
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
        assertTrue(other.onTouchEvent(outside));
        assertTrue(other.isFinishing());
    }
}
