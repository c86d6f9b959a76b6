package com.vivo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The SDK's public ad classes: a load goes through the core's request (its address is hidden, so it fails); a splash
 * or icon ad waits for its image, which the core can't fetch or cache here (its GET method and charset are hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAdsTest {
    private ActivityController<Activity> controller;
    private Activity activity;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void init() throws Exception {
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-1");
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private AdModel ad(String image) throws Exception {
        return new AdModel(new JSONObject("{\"appInfo\":{\"title\":\"Tiles\",\"message\":\"Play\",\"packageName\":\"no.such.app\"},"
                + "\"detail\":{\"materials\":[{\"type\":4}]},\"imageInfo\":{\"urls\":[\"" + image + "\"]}}"));
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(calls.toString(), done.call());
    }

    @Test
    public void nativeAdFailsWithTheCoreErrorAndALoadedAdBindsClicksExposureAndVideo() throws Exception {
        final List<NativeResponse> loaded = new ArrayList<>();
        NativeAdListener listener = new NativeAdListener() {
            public void onADLoaded(List<NativeResponse> ads) { loaded.addAll(ads); }
            public void onAdShow(NativeResponse r) { calls.add("show"); }
            public void onClick(NativeResponse r) { calls.add("click"); }
            public void onAdClose() { calls.add("close"); }
            public void onNoAD(AdError e) { calls.add("noad" + e.getErrorCode()); }
        };
        VivoNativeAd nativeAd = new VivoNativeAd(activity, new NativeAdParams.Builder("pos-1").build(), listener);
        nativeAd.loadAd();
        await(() -> calls.contains("noad40216"));

        nativeAd.onLoaded(Collections.singletonList(ad("http://127.0.0.1:9/video.png")));
        await(() -> loaded.size() == 1);
        NativeResponse response = loaded.get(0);
        assertEquals("Tiles", response.getTitle());
        assertEquals(4, response.getMaterialMode());
        assertEquals(0, response.getAPPStatus());
        VivoNativeAdContainer container = new VivoNativeAdContainer(activity);
        NativeVideoView video = new NativeVideoView(activity);
        video.setMediaListener(new MediaListener() {
            public void onVideoStart() { calls.add("start"); }
            public void onVideoPause() { calls.add("pause"); }
            public void onVideoPlay() { calls.add("play"); }
            public void onVideoCompletion() { calls.add("completion"); }
            public void onVideoCached() { calls.add("cached"); }
            public void onVideoError(VivoAdError e) { calls.add("videoerror" + e.getCode()); }
        });
        container.addView(video);
        response.registerView(container, container, video);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        container.performClick();
        await(() -> calls.contains("videoerror40214"));
        // the video's cover can't be fetched: the player's error reaches the media listener
        assertEquals(java.util.Set.of("noad40216", "show", "click", "videoerror40214"), new java.util.HashSet<>(calls));
    }

    @Test
    public void splashAdAnswersTheCoreErrorAndTheImageFailureOfALoadedAd() throws Exception {
        UnifiedVivoSplashAdListener listener = new UnifiedVivoSplashAdListener() {
            public void onAdReady(View view) { calls.add("ready"); }
            public void onAdShow() { calls.add("show"); }
            public void onAdFailed(VivoAdError e) { calls.add("failed" + e.getCode()); }
            public void onAdClick() { calls.add("click"); }
            public void onAdSkip() { calls.add("skip"); }
            public void onAdTimeOver() { calls.add("timeover"); }
        };
        UnifiedVivoSplashAd splash = new UnifiedVivoSplashAd(activity, listener,
                new AdParams.Builder("pos-2").setFetchTimeout(3000).setSplashOrientation(1).build());
        splash.loadAd();
        await(() -> calls.contains("failed40216"));

        splash.onLoaded(Collections.singletonList(ad("http://127.0.0.1:9/splash.png")));
        await(() -> calls.size() == 2);
        assertEquals(List.of("failed40216", "failed40214"), calls);
    }

    @Test
    public void floatIconAdFailsToShowBeforeItIsReadyAndAnswersTheLoadFailures() throws Exception {
        UnifiedVivoFloatIconAdListener listener = new UnifiedVivoFloatIconAdListener() {
            public void onAdReady() { calls.add("ready"); }
            public void onAdShow() { calls.add("show"); }
            public void onAdFailed(VivoAdError e) { calls.add("failed" + e.getCode()); }
            public void onAdClose() { calls.add("close"); }
            public void onAdClick() { calls.add("click"); }
        };
        UnifiedVivoFloatIconAd icon = new UnifiedVivoFloatIconAd(activity, new AdParams.Builder("pos-3").build(), listener);
        icon.loadAd();
        await(() -> calls.contains("failed40216"));
        icon.showAd(activity, 10, 20);

        icon.onLoaded(Collections.singletonList(ad("http://127.0.0.1:9/icon.png")));
        await(() -> calls.size() == 3);
        icon.destroy();
        assertEquals(List.of("failed40216", "failed402121", "failed40214"), calls);
    }
}
