package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.manager.SdkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

/**
 * Anti-fraud: with no id from its server (whose address is a hidden string, so startAuth's request fails
 * inside its own catch), getDeviceId hands back the packed device fingerprint.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiFraudTest {

    @Test
    public void deviceIdWithoutServerIdIsThePackedFingerprint() throws Exception {
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-1");
        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption.Builder().setAppkey("key-1").build();
        VivoAntiFraud.setOption(option);
        option.startAuth();
        String id = DeviceIdManager.getInstance().getDeviceId();
        byte[] packed = Base64.decode(id, Base64.NO_WRAP);
        JSONObject fingerprint = new JSONObject(new String(
                new GZIPInputStream(new ByteArrayInputStream(packed)).readAllBytes()));
        assertTrue(fingerprint.has("app"));
        assertTrue(fingerprint.has("ids"));
    }
}
