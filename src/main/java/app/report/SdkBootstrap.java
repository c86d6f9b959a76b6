package app.report;

import android.app.Activity;
import android.content.Intent;

import app.asset.crypto.SecureStore;

/**
 * Hands the activity's lifecycle on to the SDK parts.
 */
public class SdkBootstrap {

    public static void onCreate(Activity activity) {
        SdkManager.getInstance().application = activity.getApplication();
        SdkManager.getInstance().activity = activity;
        SecureStore.init(activity);
    }

    public static void onResume(Activity activity) {
        SdkManager.getInstance().activity = activity;
    }

    public static void onPause(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }
}
