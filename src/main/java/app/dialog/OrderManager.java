package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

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

    /** Keeps the details of the order being paid for the reports that follow. */
    public void orderPay(Map<String, Object> order) {
        for (Map.Entry<String, Object> entry : order.entrySet()) {
            orderTempInfo.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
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
        PayManager.getInstance().init(activity);
    }

    public void activityOnResume(Activity activity) {
        this.activity = activity;
        PayTaskManager.getInstance().onForeground();
        PayManager.getInstance().onResume(activity);
    }

    public void activityOnPause(Activity activity) {
        PayManager.getInstance().onPause(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayManager.getInstance().onNewIntent(intent);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
