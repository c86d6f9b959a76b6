package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

// A page of the SDK, hosted by ClientActivity, which hands it its lifecycle and the params it was opened with
public class BaseActivityHandler {
    public Activity activity;
    public Map<String, String> params;

    public BaseActivityHandler(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    // true when the page handled the key itself
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void closePage() {
        activity.finish();
    }

    public void finish() {
        activity.finish();
    }
}
