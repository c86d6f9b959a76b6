package com.vivo.ad.nativead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdClickTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A native ad's registered views. */
@RunWith(RobolectricTestRunner.class)
public class NativeResponseClickTest {

    @Test
    public void theRegisteredClickViewClicksThroughTheContainerAndTheClickIsCounted() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final List<String> calls = new ArrayList<>();
        NativeAdListener listener = new NativeAdListener() {
            public void onADLoaded(List<NativeResponse> ads) { }
            public void onAdShow(NativeResponse r) { calls.add("show"); }
            public void onClick(NativeResponse r) { calls.add("click"); }
            public void onAdClose() { }
            public void onNoAD(AdError e) { }
        };
        NativeResponse response = new NativeResponse(controller.get(),
                new AdModel(new JSONObject("{\"appInfo\":{\"title\":\"Tiles\"}}")), listener);
        VivoNativeAdContainer container = new VivoNativeAdContainer(controller.get());
        TextView button = new TextView(controller.get());
        container.addView(button);
        response.registerView(container, button);
        int clicks = AdClickTracker.getClickCount();
        button.performClick();
        assertEquals("[click]", calls.toString());
        assertEquals(clicks + 1, AdClickTracker.getClickCount());
        controller.pause().stop().destroy();
    }
}
