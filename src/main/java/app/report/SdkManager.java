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

    public Context getAppContext() {
        return application;
    }

    /** The activity last resumed: the one on top. */
    public Activity getTopActivity() {
        return activity;
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    public Activity getLastActivity() {
        return activity;
    }

    /** Whether report caching (the debug panel's switch) is on. */
    public boolean cacheEnabled;
    public String fmaValue = "";
    public String k7hValue = "";

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public String getFmaValue() {
        return fmaValue;
    }

    public String getK7hValue() {
        return k7hValue;
    }
}
