package app.report;

import android.app.Activity;
import android.content.Intent;

import app.asset.crypto.SecureStore;
import app.dialog.AppLifecycleService;
import app.dialog.popup.PopupLauncher;

/**
 * Hands the activity's lifecycle on to the SDK parts.
 */
public class SdkBootstrap {

    public static AppLifecycleService lifecycleService = new AppLifecycleService();

    public static void onCreate(Activity activity) {
        SdkManager.getInstance().application = activity.getApplication();
        SdkManager.getInstance().activity = activity;
        SecureStore.init(activity);
        lifecycleService.onApplicationCreate(activity.getApplication());
        lifecycleService.onSdkInit();
        lifecycleService.init5(activity);
        lifecycleService.onActivityCreate(activity);
        PopupLauncher.getInstance().checkAndShow(false);
        SdkManager.getInstance().setConfigState(ConfigState.READY, ConfigPayload.PAYLOAD);
    }

    public static void onResume(Activity activity) {
        SdkManager.getInstance().activity = activity;
        lifecycleService.onActivityResume(activity);
    }

    public static void onPause(Activity activity) {
        lifecycleService.onActivityPause(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        lifecycleService.onNewIntent(intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        lifecycleService.onActivityResult(activity, requestCode, resultCode, intent);
    }
}
