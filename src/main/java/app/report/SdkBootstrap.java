package app.report;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.List;
import ad.adapter.base.AdManager;
import ad.service.NativeAdService;
import ads.reward.control.ConfigServiceImpl;
import ads.reward.sdk.core.service.api.AdSwitchConfig;
import app.ad.control.AdClickHandler;
import app.ad.core.common.module.interaction.AdContainerHandler;

import analytics.api.LifecycleServiceImpl;
import app.analytics.device.json.StatisticsAgent;
import app.asset.crypto.AppLogger;
import app.asset.module.AdInteractionHandler;
import app.login.service.AccountServiceImpl;
import app.asset.crypto.SecureStore;
import app.dialog.popup.PopupLauncher;
import app.log.handler.lifecycle.AppLifecycleService;
import com.evtelin.stats.manager.AnalyticsManager;
import device.env.DeviceEnv;

/**
 * Hands the activity's lifecycle on to the SDK parts; the first onCreate also starts the application-level
 * parts (no annotation processor here: the @ServiceImpl services are named in code).
 */
public class SdkBootstrap {

    public static app.dialog.AppLifecycleService lifecycleService = new app.dialog.AppLifecycleService();
    public static final List<AppLifecycleService> services = Arrays.<AppLifecycleService>asList(new LifecycleServiceImpl());
    public static boolean started = false;
    public static final AdInteractionHandler.ResultRegistrar accountService = new AccountServiceImpl();
    public static final AdSwitchConfig configService = new ConfigServiceImpl();
    public static final AdContainerHandler adService = new NativeAdService();

    public static void onCreate(Activity activity) {
        SdkManager.getInstance().application = activity.getApplication();
        SdkManager.getInstance().activity = activity;
        SecureStore.init(activity);
        if (!started) {
            started = true;
            startApplication(activity.getApplication(), activity);
            lifecycleService.onApplicationCreate(activity.getApplication());
            lifecycleService.onSdkInit();
            app.image.decode.LifecycleCallbacks callbacks = new app.image.decode.LifecycleCallbacks();
            callbacks.tracker = app.image.decode.ActivityTracker.getInstance();
            activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        }
        for (AppLifecycleService service : services) {
            service.onActivityCreate(activity);
        }
        AnalyticsManager.getInstance().activityOnCreate(activity);
        AdManager.getManager().activityOnCreate(activity);
        lifecycleService.init5(activity);
        lifecycleService.onActivityCreate(activity);
        PopupLauncher.getInstance().checkAndShow(false);
        SdkManager.getInstance().setConfigState(ConfigState.READY, ConfigPayload.PAYLOAD);
    }

    private static void startApplication(final Application application, final Activity activity) {
        for (final AppLifecycleService service : services) {
            safely(() -> service.preload());
            safely(() -> service.onAttachBaseContext(application, application));
            safely(() -> service.onApplicationCreate(application));
        }
        safely(() -> AnalyticsManager.getInstance().applicationAttachBaseContext(application, application));
        safely(() -> AnalyticsManager.getInstance().applicationOnCreate(application));
        safely(() -> AdManager.getManager().applicationOnCreate(application));
        safely(() -> com.vivo.unionsdk.open.VivoUnionSDK.initSdk(application, app.dialog.PayManager.getInstance()
                .getChannelParam(app.strings.StringDecryptor.decrypt2(new byte[]{}, 117)), new com.vivo.unionsdk.open.VivoConfigInfo()));
        safely(() -> {
            configService.init();
            AdClickHandler.switchConfig = configService;
        });
        safely(() -> adService.handleAd(() -> AppLogger.debug("SdkBootstrap", "attribution finished")));
        safely(() -> StatisticsAgent.getInstance().init(application));
        safely(() -> StatisticsAgent.getInstance().initialize(application));
        safely(() -> DeviceEnv.getInstance().startBatteryMonitor(application));
        for (final AppLifecycleService service : services) {
            safely(() -> service.init(activity));
        }
        safely(() -> AnalyticsManager.getInstance().init(activity));
    }

    /** A part that fails to start is logged and leaves the others running. */
    private static void safely(Runnable part) {
        try {
            part.run();
        } catch (Throwable e) {
            AppLogger.debug("SdkBootstrap", "start failed: " + e);
        }
    }

    public static void onResume(Activity activity) {
        SdkManager.getInstance().activity = activity;
        for (AppLifecycleService service : services) {
            service.onActivityResume(activity);
        }
        AnalyticsManager.getInstance().activityOnResume(activity);
        AdManager.getManager().activityOnResume(activity);
        StatisticsAgent.getInstance().onActivityStart(activity);
        lifecycleService.onActivityResume(activity);
    }

    public static void onPause(Activity activity) {
        for (AppLifecycleService service : services) {
            service.onActivityPause(activity);
        }
        AnalyticsManager.getInstance().activityOnPause(activity);
        AdManager.getManager().activityOnPause(activity);
        StatisticsAgent.getInstance().onActivityStop(activity);
        lifecycleService.onActivityPause(activity);
    }

    public static void onDestroy(Activity activity) {
        for (AppLifecycleService service : services) {
            service.onActivityDestroy(activity);
        }
        AnalyticsManager.getInstance().activityOnDestroy(activity);
        AdManager.getManager().onActivityDestroy(activity);
    }

    public static void dispatchTouchEvent(MotionEvent event) {
        AdManager.getManager().dispatchTouchEvent(event);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        lifecycleService.onNewIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        analytics.api.AnalyticsManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, intent);
        AnalyticsManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, intent);
        lifecycleService.onActivityResult(activity, requestCode, resultCode, intent);
    }
}
