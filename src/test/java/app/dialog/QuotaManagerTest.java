package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import com.tz.xqtwodmj.vivo.R;

import android.app.Activity;

import app.asset.crypto.SecureStore;
import app.report.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class QuotaManagerTest {

    private ActivityController<Activity> controller;
    private QuotaManager quota;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        SdkManager.getInstance().activity = controller.get();
        SdkManager.getInstance().application = controller.get().getApplication();
        SecureStore.init(controller.get());
        quota = new QuotaManager();
        quota.initPrefs("quota");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void blocksPastTheMonthlyLimitAndCountsWhatIsPaid() {
        // the config's keys are hidden strings: one stored value answers the switch and the tier (10: 200 a month)
        SecureStore.putString("", "10");
        assertFalse(quota.checkLimit(1000));
        assertTrue(quota.checkLimit(6000));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_OK).performClick();
        assertFalse(dialog.isShowing());

        PayParams paid = new PayParams();
        paid.setResultCode(0);
        paid.setSubCode(19500);
        quota.handleResult(paid);
        assertEquals(19500, quota.getUsage());
        assertTrue(quota.checkLimit(1000));

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        quota.prefs.edit().putLong("", lastMonth.getTimeInMillis()).commit();
        quota.resetIfNewMonth();
        assertEquals(0, quota.getUsage());
        assertFalse(quota.checkLimit(1000));
    }
}
