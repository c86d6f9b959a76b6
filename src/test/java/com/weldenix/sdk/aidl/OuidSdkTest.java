package com.weldenix.sdk.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OuidSdkTest {

    @Test
    public void withoutTheVendorServiceTheSdkIsOffAndTheOuidIsEmpty() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OuidSdk.init(context);
        assertFalse(OuidSdk.getEnabled());
        AtomicReference<String> ouid = new AtomicReference<>();
        Thread reader = new Thread(() -> ouid.set(OuidSdk.getOuid(context)));
        reader.start();
        reader.join(10_000);
        assertEquals("", ouid.get());
    }
}
