package app.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Holds the application and the current activity for the parts that read them.
 */
public class SdkManager {

    public static SdkManager instance;

    public Application application;
    public Activity activity;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public Context getContext() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }
}
