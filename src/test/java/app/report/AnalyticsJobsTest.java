package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.dorririx.SolarEngineAdapter;
import com.game.GameActivity;
import com.game.ShadowGameActivity;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.talmetec.EventTracker;
import com.talmetec.umeng.UmengEventPlugin;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import analytics.api.AnalyticsManager;
import analytics.api.StatsFacade;
import analytics.api.StatsManager;
import app.analytics.device.DeviceInfo;
import app.analytics.device.json.StatisticsAgent;
import app.analytics.device.json.TaskScheduler;
import app.dialog.OrderManager;
import app.event.dispatch.ConfigParser;
import app.event.dispatch.EventReporter;
import app.prefs.PrefsStore;
import app.report.cache.ReportCache;
import app.session2.TaskManager;
import device.env.DeviceEnv;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class AnalyticsJobsTest {

    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void start() {
        SdkBootstrap.started = false;
        StatisticsAgent.instance = null;
        TaskManager.instance = null;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        TaskScheduler.getInstance().stop();
    }

    private static void waitFor(List<?> list, Runnable send) throws InterruptedException {
        for (int i = 0; i < 50 && list.isEmpty(); i++) {
            send.run();
            Thread.sleep(100);
        }
    }

    @Test
    public void gameActivityStartsTheHubsWithTheAppLifecycle() {
        assertSame(activity.getApplication(), AnalyticsManager.getInstance().getApplication());
        assertSame(activity.getApplication(), SdkManager.getInstance().getApplication());
        assertTrue(SdkBootstrap.started);
        assertSame(activity.getApplication(), OrderManager.getInstance().application);

        // the application-level parts start once: a second game screen leaves them as they are
        OrderManager.instance = null;
        Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy();
        assertNull(OrderManager.getInstance().application);
    }

    @Test
    public void theGameScreenIsTimedFromResumeToPause() {
        assertTrue(StatisticsAgent.getInstance().sessionStartTime > 0);
        controller.pause();
        assertEquals(0, StatisticsAgent.getInstance().sessionStartTime);
        controller.resume();
        assertTrue(StatisticsAgent.getInstance().sessionStartTime > 0);
    }

    @Test
    public void gameEventsReachTheStatsBusHandlers() throws InterruptedException {
        final List<String> seen = new CopyOnWriteArrayList<>();
        StatsManager.sharedInstance().addListener("topic", (topic, name) -> seen.add(topic + ":" + name));
        final HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        waitFor(seen, () -> EventTracker.trackEvent("level_up", params));
        assertEquals("topic:level_up", seen.get(0));
    }

    // the second event is queued while the worker still dispatches the first one
    private static void assertQueuedWhileDispatchingIsDelivered(Consumer<String> send) throws InterruptedException {
        final CountDownLatch dispatching = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final List<String> seen = new CopyOnWriteArrayList<>();
        StatsManager.sharedInstance().addListener("topic", (topic, name) -> {
            seen.add(name);
            if ("first".equals(name)) {
                dispatching.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        });
        send.accept("first");
        assertTrue(dispatching.await(5, TimeUnit.SECONDS));
        send.accept("second");
        release.countDown();
        for (int i = 0; i < 30 && !seen.contains("second"); i++) {
            Thread.sleep(100);
        }
        assertTrue(seen.contains("second"));
    }

    @Test
    public void anEventQueuedWhileTheWorkerDispatchesIsDelivered() throws InterruptedException {
        assertQueuedWhileDispatchingIsDelivered(name ->
                com.evtelin.stats.manager.AnalyticsManager.getInstance().event(activity, name, new HashMap<String, String>()));
        TaskManager.instance = null;
        assertQueuedWhileDispatchingIsDelivered(name ->
                AnalyticsManager.getInstance().event(name, new HashMap<String, String>()));
    }

    @Test
    public void providersQueueUntilInitAndSendWhatTheyAreHanded() {
        SolarEngineManager.getInstance().tracked.clear();
        SolarEngineAdapter adapter = new SolarEngineAdapter();
        assertTrue(adapter.init(activity));
        StatsManager.sharedInstance().event("buy_sword", new HashMap<String, String>());
        assertTrue(SolarEngineManager.getInstance().tracked.isEmpty());
        StatsManager.sharedInstance().init();
        assertTrue(adapter.initialized);
        assertEquals("buy_sword", ((SECustomEventModel) SolarEngineManager.getInstance().tracked.get(0)).eventName);

        HashMap<String, String> params = new HashMap<>();
        params.put("count", "3");
        UmengEventPlugin umeng = new UmengEventPlugin();
        assertTrue(umeng.init(activity));
        assertTrue(UMGameAgent.initialized);
        umeng.event(activity, "shop_open", params);
        assertEquals("shop_open", MobclickAgent.events.get(MobclickAgent.events.size() - 1).getKey());
        assertEquals(3, MobclickAgent.events.get(MobclickAgent.events.size() - 1).getValue().get("count"));
    }

    @Test
    public void countersAndActiveFlagAreKeptInSecureStore() {
        int before = AnalyticsManager.getInstance().queryAdTypeDisPlayCount("7");
        HashMap<String, String> params = new HashMap<>();
        params.put("", "7");
        StatsFacade.getInstance().dispatchEvent("", params);
        assertTrue(AnalyticsManager.getInstance().queryAdTypeDisPlayCount("7") > before);

        AnalyticsManager.getInstance().setActiveFlag(5);
        assertEquals(5, AnalyticsManager.getInstance().getActiveFlag());
    }

    @Test
    public void ownStatisticsStartWithTheAppAndHoldUploadsUntilTimeIsSynced() {
        assertTrue(StatisticsAgent.getInstance().initialized);
        assertNotNull(ReportCache.getInstance().reportHelper);
        assertNotNull(TaskScheduler.getInstance().executor);
        assertFalse(DeviceInfo.getInstance().getInstallId().isEmpty());
        assertTrue(ReportCache.getInstance().shouldBlockUpload());
    }

    @Test
    public void eventReporterHandsAFailedUploadToItsParser() throws InterruptedException {
        EventReporter reporter = new EventReporter();
        EventReporter.register("daily", reporter);
        assertSame(reporter, EventReporter.find("daily"));
        ConfigParser parser = new ConfigParser();
        ConfigParser.register("daily", parser);
        reporter.scheduleUpload("daily");
        for (int i = 0; i < 50 && !parser.reported; i++) {
            Thread.sleep(100);
        }
        assertTrue(parser.reported);
    }

    @Test
    public void batteryMonitorAndNativePrefsWork() {
        DeviceEnv.getInstance().startBatteryMonitor(activity);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB);
        activity.sendBroadcast(battery);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(DeviceEnv.isCharging());

        byte[] data = {1, -2, 3, 127, -128};
        PrefsStore.saveString(19, data);
        assertEquals(java.util.Arrays.toString(data), java.util.Arrays.toString(PrefsStore.loadBytes(19)));
    }
}
