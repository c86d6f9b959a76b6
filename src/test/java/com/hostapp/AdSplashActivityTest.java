package com.hostapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.adscreen.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import ad.adapter.base.NativeAdProxy;
import app.ad.adapter.nativead.views.EmbeddedAdView;
import app.ad.view.NativeAd;
import app.report.SdkManager;
import app.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdSplashActivityTest {

    private AdParam loadedAd() {
        SdkManager.getInstance().application = RuntimeEnvironment.getApplication();
        AdParam adParam = AdManager2.getInstance().parseAdList("{\"name\":\"splash\"}").get(0);
        NativeAd ad = new NativeAd(RuntimeEnvironment.getApplication(), adParam);
        ad.setBigBitmap(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888));
        adParam.onSuccess(ad);
        return adParam;
    }

    @Test
    public void theSplashHostsTheAdOfTheIdInItsIntentAndFinishesWhenItCloses() {
        AdParam adParam = loadedAd();
        // the intent NativeAdManager makes: the ad's id under its key
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdSplashActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[0], 64), adParam.getId());
        ActivityController<AdSplashActivity> controller = Robolectric.buildActivity(AdSplashActivity.class, intent).setup();
        AdSplashActivity activity = controller.get();

        assertEquals(1, activity.rootView.getChildCount());
        assertTrue(activity.rootView.getChildAt(0) instanceof EmbeddedAdView);
        assertEquals(AdParam.STATUS_SHOWN, adParam.getStatus());
        assertFalse(activity.isFinishing());

        NativeAdProxy.getInstance().closeNativeAdById(adParam.getId());
        assertEquals(0, activity.rootView.getChildCount());
        assertTrue(activity.isFinishing());
        assertEquals(AdParam.STATUS_CLOSED, adParam.getStatus());
        controller.pause().stop().destroy();
    }

    @Test
    public void theSplashFinishesWhenItsAdFailsBeforeItsViewIsAdded() throws Exception {
        SdkManager.getInstance().application = RuntimeEnvironment.getApplication();
        AdParam adParam = AdManager2.getInstance().parseAdList("{\"name\":\"splash\"}").get(0);
        NativeAd ad = new NativeAd(RuntimeEnvironment.getApplication(), adParam);
        // a picture that can't be fetched
        ad.addImages(Collections.singletonList("http://127.0.0.1:1/splash.png"));
        adParam.onSuccess(ad);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdSplashActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[0], 64), adParam.getId());
        ActivityController<AdSplashActivity> controller = Robolectric.buildActivity(AdSplashActivity.class, intent).setup();
        for (int i = 0; i < 100 && adParam.getStatus() != AdParam.STATUS_FAILED; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(0, controller.get().rootView.getChildCount());
        assertEquals(AdParam.STATUS_FAILED, adParam.getStatus());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theEnginesAdScreenTakesTheIdAsTextAndAnUnknownIdShowsNothing() {
        AdParam adParam = loadedAd();
        // AdBridge.openAdActivity hands the id in as text
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 74), String.valueOf(adParam.getId()));
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
        assertEquals(1, controller.get().rootView.getChildCount());
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();

        intent.putExtra(StringDecoder.decode(new byte[]{}, 74), "no id");
        controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
        assertEquals(0, controller.get().rootView.getChildCount());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
