/*
 * Receives application and activity lifecycle callbacks through the LifecycleCallback interface
 * and passes each one, with its arguments unchanged, to the OrderManager singleton. The order of
 * calls is set by whoever invokes the callbacks.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.asset.module.AdInteractionHandler.LifecycleCallback;

@ServiceImpl
public class AppLifecycleService implements LifecycleCallback {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationCreate(Application application) {
        OrderManager.getInstance().applicationOnCreate(application);
    }

    /**
     * Only calls getInstance and discards the result, so any effect here comes from obtaining the
     * singleton at SDK init.
     */
    @Override
    public void onSdkInit() {
        OrderManager.getInstance();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        OrderManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        OrderManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        OrderManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityPause(Activity activity) {
        OrderManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        // Passes both the application and its base context through unchanged.
        OrderManager.getInstance().applicationAttachBaseContext(application, context);

    }

    @Override
    public void init5(Context context) {
        // This is the one callback whose OrderManager target, init, has a name unlike the
        // callback's own.
        OrderManager.getInstance().init(context);

    }
}
