package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Receives the lifecycle that AppLifecycleService forwards: keeps the application and activity, starts the
 * open-order bookkeeping and looks at the orders again when the game comes back to the front. Holds the
 * current order's details for the pay reports.
 */
public class OrderManager {

    public static OrderManager instance;
    public Application application;
    public Activity activity;
    public HashMap<String, String> orderTempInfo = new HashMap<>();

    public static OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void init(Context context) {
        PayTaskManager.getInstance().init(context);
    }

    public void activityOnCreate(Activity activity) {
        this.activity = activity;
    }

    public void activityOnResume(Activity activity) {
        this.activity = activity;
        PayTaskManager.getInstance().onForeground();
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
