package app.dialog.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.game.GameActivity;
import com.game.ShadowGameActivity;
import com.tz.xqtwodmj.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.asset.crypto.PrefsHelper;
import app.dialog.OrderManager;
import app.exit.dialog.ExitDialog;
import app.report.SdkManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class PopupLauncherTest {

    private ActivityController<GameActivity> controller;

    @Before
    public void start() {
        SdkManager.getInstance().configListeners.clear();
        SdkManager.getInstance().configState = null;
        PopupLauncher.setDismissed(PopupLauncher.getInstance(), false);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theStartHandsTheLifecycleToOrderManager() {
        // the application's part is handed on once per application (AnalyticsJobsTest)
        assertSame(controller.get(), OrderManager.getInstance().activity);
    }

    @Test
    public void theStartChecksOnceTheConfigIsReadyAndTheReminderClosesForGood() {
        assertEquals(1, SdkManager.getInstance().configListeners.size());
        assertTrue(PopupLauncher.isDismissed(PopupLauncher.getInstance()));

        PopupLauncher.getInstance().showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        dialog.findViewById(R.id.s2n).performClick();
        assertFalse(dialog.isShowing());
        // its pref's file and key are hidden strings
        assertTrue(PrefsHelper.getBoolean("", "", false));

        PopupLauncher.getInstance().checkAndShow(true);
        assertEquals(1, SdkManager.getInstance().configListeners.size());
    }
}
