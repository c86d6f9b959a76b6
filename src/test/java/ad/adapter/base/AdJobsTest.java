package ad.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorririx.SolarEngineAdapter;
import com.ellarix.NativeBridge;
import com.game.GameActivity;
import com.game.ShadowGameActivity;
import com.telvirix.AdBridge;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.ErrorManager;
import com.vivo.mobilead.model.AdEventConstants;
import com.vivo.mobilead.receiver.RetryReceiver;
import com.vivo.mobilead.unified.base.view.appinfo.RewardVideoAdView;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import ad.adapter.core.agent.MsgAgent;
import ad.interstitial.control.NativeAdLoadListener;
import ad.interstitial.control.NativeAdManager;
import ad.interstitial.control.OrderManager;
import ad.interstitial.control.RewardVideoHelper;
import ad.interstitial.control.SplashAdLoader;
import ad.interstitial.control.VivoAdManager2;
import ad.ui.viewscan.VivoAdInitializer;
import app.ad.control.AdClickHandler;
import app.ads.overlay.BannerPlacer;
import app.asset.crypto.SecureStore;
import app.bitmap.cache.BitmapLoader;
import app.cdkey.dialog.ConnectionConfig;
import app.log.registry.SingletonBase;
import app.report.SdkBootstrap;

/**
 * The game's ad layer from GameActivity's start: the engine's asks through AdBridge, the ad managers, the vivo
 * adapter and its helpers on the ad SDK's public classes (whose server is not reachable here), the answers to the
 * engine, the switches and the services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class AdJobsTest {
    private static final String AD_LIST = "[{\"id\":\"7\",\"name\":\"level_end\",\"positionId\":\"pos-1\","
            + "\"showType\":\"video\",\"nextPosition\":\"level_next\"}]";

    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private final List<ConnectionConfig> events = new ArrayList<>();

    @Subscribe
    public void onAdEvent(ConnectionConfig config) {
        events.add(config);
    }

    @Before
    public void start() throws Exception {
        ShadowGameActivity.calls.clear();
        java.lang.reflect.Field adapter = VivoAdManager2.class.getDeclaredField("mInstance");
        adapter.setAccessible(true);
        adapter.set(null, null);
        SdkBootstrap.started = false;
        SingletonBase.InstanceMap.instances.remove(AdManager.class);
        AdManager2.instance = null;
        VivoAdInitializer.instance = null;
        app.cdkey.dialog.AdManager.instance = null;
        AdClickHandler.switchConfig = null;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        SecureStore.putString(ads.reward.control.AdManager.CONFIG_KEY, "");
        ads.reward.control.ActionScheduler.setUp();
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ShadowGameActivity.calls + " " + events, done.call());
    }

    @Test
    public void anAdTheEngineAsksForFailsToLoadAndTheFailureReachesTheVideoCallback() throws Exception {
        AdBridge.initSdk();
        AdBridge.reportAdShowDelayed(AD_LIST);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        AdParam ad = AdManager2.getInstance().getAdParam(7);
        // the SDK is not initialised yet: the ad waits for it
        assertEquals(AdParam.STATUS_NONE, AdBridge.queryAdStatus(7));
        assertFalse(VivoAdInitializer.getInstance().isInitSuccess());

        assertEquals(1, AdBridge.requestShow("{\"\":\"app-1\"}"));
        assertTrue(VivoAdInitializer.getInstance().isInitSuccess());
        assertSame(VivoAdManager2.getInstance(), AdManager2.getInstance().findAdapter(ad));
        // VivoNativeAd's request can't reach the server: its error closes the open with a failure
        await(() -> ShadowGameActivity.calls.contains("VideoCallBack:"));
        assertEquals(AdParam.STATUS_FAILED, ad.getStatus());
        assertEquals("40216", ad.failReason.code);
        ConnectionConfig result = events.get(events.size() - 1);
        assertEquals(3, result.retries);
        assertEquals(1, result.mode);
        assertEquals("level_end", result.type);
    }

    @Test
    public void theEngineQueriesSwitchesAndClearsItsAds() {
        assertEquals(0, AdBridge.checkAdValue("level_end", "video"));
        AdBridge.reportAdShowDelayed(AD_LIST);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(0, AdBridge.getAdCount());
        AdBridge.clearTag("level_end");
        assertEquals(AdParam.STATUS_CLOSED, AdBridge.queryAdStatus(7));
    }

    @Test
    public void theSwitchConfigOpensOnlyTheNamedPositionsOnceTheGameConfigIsReady() {
        controller.pause().stop().destroy();
        SecureStore.putString(ads.reward.control.AdManager.CONFIG_KEY, "{\"level_end\":{\"ads\":\"[]\"}}");
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        assertNotNull(AdClickHandler.switchConfig);
        assertEquals(1, AdBridge.checkAdValue("level_end", "video"));
        assertEquals(0, AdBridge.checkAdValue("home", "video"));
        assertNotNull(SolarEngineAdapter.getFinishCallback());
    }

    @Test
    public void anOpenedAdReportsSuccessAndAClickReportsRetriesZero() {
        AdParam ad = AdManager2.getInstance().parseAdList(AD_LIST).get(0);
        ad.notifyClicked();
        ad.notifyShown();
        assertEquals(2, events.size());
        assertEquals(0, events.get(0).retries);
        assertEquals("7", events.get(0).name);
        assertEquals(3, events.get(1).retries);
        assertEquals(0, events.get(1).mode);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowGameActivity.calls.contains("VideoCallBack:"));
    }

    @Test
    public void aLoadedNativeAdBecomesTheParamsNativeAdWithItsImages() throws Exception {
        AdParam ad = AdManager2.getInstance().parseAdList(AD_LIST).get(0);
        AdModel model = new AdModel(new JSONObject("{\"adId\":\"a2\",\"appInfo\":{\"title\":\"Tiles\"},"
                + "\"detail\":{\"materials\":[{\"type\":1}]},\"imageInfo\":{\"urls\":[\"http://127.0.0.1/1.png\"]}}"));
        new NativeAdLoadListener(new NativeAdManager(), ad).onADLoaded(
                java.util.Collections.singletonList(new NativeResponse(activity, model, null)));

        assertEquals(AdParam.STATUS_READY, ad.getStatus());
        assertEquals("Tiles", ad.getNativeAd().getTitle());
        assertSame(model, ((NativeResponse) ad.getNativeAd().getData()).getAdModel());
    }

    /** A loaded reward video (10 s, the reward after 5 s, an end card) that the helper shows in its screen. */
    private ActivityController<RewardVideoActivity> showRewardVideo(AdParam ad, RewardVideoHelper helper) throws Exception {
        helper.responses.put(ad.getAdId(), new NativeResponse(activity, new AdModel(new JSONObject(
                "{\"adId\":\"a1\",\"detail\":{\"duration\":10,\"rewardSeconds\":5,\"videoType\":8}}")), null));
        helper.showAd(ad, new AdContainer() {
            public void addADView(View view, String urlParam) {
            }

            public Activity getActivity() {
                return activity;
            }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
    }

    @Test
    public void aLoadedRewardVideoPlaysInTheRewardScreenAndItsCloseClosesTheAd() throws Exception {
        AdParam ad = AdManager2.getInstance().parseAdList(AD_LIST).get(0);
        RewardVideoHelper helper = new RewardVideoHelper();
        ActivityController<RewardVideoActivity> reward = showRewardVideo(ad, helper);
        assertTrue(helper.isClosable());
        RewardVideoAdView view = (RewardVideoAdView) reward.get().getAdView();
        view.videoListener.onVideoStart();
        view.videoListener.onVideoProgress(6000, 10000);
        reward.get().onBackPressed();
        ShadowLooper.idleMainLooper();

        assertEquals(1, events.size());
        assertEquals(0, events.get(0).mode);
        assertEquals(AdParam.STATUS_CLOSED, ad.getStatus());
        assertFalse(helper.isClosable());
        assertTrue(reward.get().isFinishing());
        reward.pause().stop().destroy();
    }

    @Test
    public void aRewardVideoLeftBeforeTheRewardAnswersTheEngineWithAFailure() throws Exception {
        AdParam ad = AdManager2.getInstance().parseAdList(AD_LIST).get(0);
        ActivityController<RewardVideoActivity> reward = showRewardVideo(ad, new RewardVideoHelper());
        RewardVideoAdView view = (RewardVideoAdView) reward.get().getAdView();
        view.videoListener.onVideoStart();
        view.videoListener.onVideoProgress(2000, 10000);
        // the close button of the dialog that back shows
        view.onCloseRequested();
        ShadowLooper.idleMainLooper();

        assertEquals(1, events.size());
        assertEquals(1, events.get(0).mode);
        assertEquals(AdParam.STATUS_CLOSED, ad.getStatus());
        reward.pause().stop().destroy();
    }

    @Test
    public void aShownNativeAdGivesTheEngineOneOpenResult() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapLoader.getInstance3().writeToDisk(activity, "http://127.0.0.1/3.png", png.toByteArray());
        AdParam ad = AdManager2.getInstance().parseAdList(AD_LIST).get(0);
        NativeAdLoadListener loader = new NativeAdLoadListener(new NativeAdManager(), ad);
        loader.onADLoaded(Collections.singletonList(new NativeResponse(activity, new AdModel(new JSONObject(
                "{\"adId\":\"a3\",\"detail\":{\"materials\":[{\"type\":1}]},"
                        + "\"imageInfo\":{\"urls\":[\"http://127.0.0.1/3.png\"]}}")), loader)));
        await(() -> ad.getNativeAd().getBigBitmap() != null);
        final FrameLayout host = new FrameLayout(activity);
        activity.addContentView(host, new ViewGroup.LayoutParams(-1, -1));
        assertTrue(NativeAdProxy.getInstance().openEmbeddedAd(ad.getNativeAd(), new AdContainer() {
            public void addADView(View view, String position) {
                host.addView(view);
            }

            public Activity getActivity() {
                return activity;
            }
        }));
        ShadowLooper.idleMainLooper();

        assertEquals(1, host.getChildCount());
        assertEquals(1, Collections.frequency(ShadowGameActivity.calls, "VideoCallBack:"));
    }

    @Test
    public void theResumeAdWaitsForTheAppToComeBackAfterFifteenSeconds() {
        AdManager ads = AdManager.getManager();
        controller.pause().stop();
        assertTrue(ads.wentToBackground);
        controller.restart().resume();
        activity.onWindowFocusChanged(true);
        assertFalse(ads.wentToBackground);
        assertFalse(ads.timeExpired);

        controller.pause().stop();
        ads.startTimeMillis = System.currentTimeMillis() - 16000;
        controller.restart().resume();
        activity.onWindowFocusChanged(true);
        assertTrue(ads.timeExpired);
    }

    @Test
    public void aSplashWithoutItsParamShowsThePromoUntilTheLoadFails() throws Exception {
        AdBridge.requestShow("{\"\":\"app-1\"}");
        VivoAdInitializer.getInstance().initTime -= 5000;
        final ViewGroup layout = AdManager2.getInstance().getLayout("");
        new SplashAdLoader().loadSplash("pos-2", null, null);
        assertEquals(1, layout.getChildCount());
        await(() -> layout.getChildCount() == 0);
    }

    @Test
    public void aLoadDelayedByTheAdaptersDelayIsDispatchedOnceTheDelayIsOver() {
        final List<AdParam> loaded = new ArrayList<>();
        BaseAdAdapter adapter = new BaseAdAdapter() {
            public void checkAD(AdParam adParam) {
            }

            public String getName() {
                return "test";
            }
        };
        adapter.baseMsgAgent = new MsgAgent() {
            public void loadFeedAd(AdParam adParam) {
                loaded.add(adParam);
            }

            public void loadExpressAd(AdParam adParam) {
            }

            public void loadIconAd(AdParam adParam) {
            }

            public void loadMsgAd(AdParam adParam) {
            }

            public void loadDrawAd(AdParam adParam) {
            }

            public void clearTimeOutAd(String requestId) {
            }
        };
        adapter.setDelayLoadAdTime(1);
        AdParam ad = AdManager2.getInstance().parseAdList(AD_LIST).get(0);
        adapter.loadAD(ad);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList(ad), loaded);
    }

    /** The listener that the icon agent gave the SDK's icon ad of that param. */
    @SuppressWarnings("unchecked")
    private static UnifiedVivoFloatIconAdListener iconListener(OrderManager icons, AdParam ad) throws Exception {
        java.lang.reflect.Field array = OrderManager.class.getDeclaredField("iconAdArray");
        array.setAccessible(true);
        UnifiedVivoFloatIconAd icon = ((SparseArray<UnifiedVivoFloatIconAd>) array.get(icons)).get(ad.getAdId());
        assertNotNull("no icon ad loading for " + ad, icon);
        java.lang.reflect.Field listener = UnifiedVivoFloatIconAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return (UnifiedVivoFloatIconAdListener) listener.get(icon);
    }

    @Test
    public void anIconAdLoadsAfterAReadyIconClosesOrIsRemovedAndOneAskedForMeanwhileLoadsAtTheClose() throws Exception {
        AdBridge.requestShow("{\"\":\"app-1\"}");
        OrderManager icons = new OrderManager();
        List<AdParam> ads = AdManager2.getInstance().parseAdList("[{\"id\":\"11\"},{\"id\":\"12\"},{\"id\":\"13\"},{\"id\":\"14\"}]");
        icons.loadIconAD(ads.get(0));
        iconListener(icons, ads.get(0)).onAdReady();
        iconListener(icons, ads.get(0)).onAdClose();
        icons.loadIconAD(ads.get(1));
        iconListener(icons, ads.get(1)).onAdReady();
        // the engine drops the ready icon
        icons.clearTimeOutAd(ads.get(1));
        icons.loadIconAD(ads.get(2));
        iconListener(icons, ads.get(2)).onAdReady();
        final AdParam last = ads.get(3);
        icons.loadIconAD(last);
        assertEquals(AdParam.STATUS_NONE, last.getStatus());
        iconListener(icons, ads.get(2)).onAdClose();
        // the last icon's load reaches the SDK, whose server is not reachable here
        await(() -> last.getStatus() == AdParam.STATUS_FAILED);
    }

    @Test
    public void theBannerIsLiftedOverAColouredBarAndTheEngineStartsThePlacer() {
        FrameLayout parent = new FrameLayout(activity);
        View ad = new View(activity);
        parent.addView(ad, new FrameLayout.LayoutParams(100, 50));
        BannerPlacer.barHeight = 20;
        assertTrue(BannerPlacer.attachBanner(ad, activity));
        assertEquals(BannerPlacer.dpToPx(activity, 20), ((ViewGroup.MarginLayoutParams) ad.getLayoutParams()).bottomMargin);
        assertTrue(parent.getChildAt(1) instanceof TextView);

        BannerPlacer.initialized = false;
        BannerPlacer.initAds(20);
        assertTrue(BannerPlacer.initialized);
    }

    @Test
    public void aTrackingUrlThatCannotBeSentWaitsForTheNetwork() throws Exception {
        AdBridge.requestShow("{\"\":\"app-1\"}");
        java.lang.reflect.Field receiver = ErrorManager.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        receiver.set(ErrorManager.getInstance(), null);
        // the send fails and logs an error on the ad SDK's worker, which then keeps the URL for later
        ErrorManager.getInstance().track(AdEventConstants.REPORT_URL, true);
        await(() -> shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof RetryReceiver));
    }

    @Test
    public void theNativeRuleLibraryCannotBeLoadedHere() {
        try {
            NativeBridge.init("rules");
            throw new AssertionError("loaded");
        } catch (UnsatisfiedLinkError expected) {
        }
    }
}
