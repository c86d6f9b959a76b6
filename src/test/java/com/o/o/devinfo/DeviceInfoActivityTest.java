package com.o.o.devinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.tencent.mmkv.MMKV;
import com.tz.xqtwodmj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.report.SdkManager;
import sdk.launch.ActivityLauncher;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void thePasswordOpensThePanelWhoseSaveWritesTheSettings() {
        SdkManager.getInstance().application = org.robolectric.RuntimeEnvironment.getApplication();
        // the store without SecureStore.init's migration flag: that boolean's key is hidden, "" here, the same
        // key RemoteConfig reads as text, which would then fail
        MMKV.initialize(SdkManager.getInstance().application);
        ActivityLauncher.launched = false;
        Utils.setLanguage("fr");
        Utils.setKey("k-9");
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        View panel = activity.findViewById(R.id.icc);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.gdp);
        // the code is a hidden prefix and a date in a hidden format: here it is empty, so a typed one is refused
        password.setText("0000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ActivityLauncher.launched);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        password.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ActivityLauncher.launched);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // laid out, the spinners' first selection leaves the saved language and key in their fields
        assertEquals("fr", ((EditText) activity.findViewById(R.id.et9)).getText().toString());

        ((EditText) activity.findViewById(R.id.xjh)).setText("SN-42");
        ((Spinner) activity.findViewById(R.id.dpg)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.mwg)).setSelection(1);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.i0m).performClick();
        assertEquals("SN-42", Utils.getSerial());
        assertEquals(1, Utils.getDpgPosition());
        // the language spinner fills the language field; the key, left alone, keeps its saved value
        assertEquals("en", Utils.getLanguage());
        assertEquals("k-9", Utils.getKey());

        activity.findViewById(R.id.q74).performClick();
        assertTrue(activity.isFinishing());
        ActivityLauncher.launched = false;
    }
}
