package app.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.config.store.ConfigLoader;

/**
 * Holds the application and the current activity for the parts that read them.
 */
public class SdkManager {

    public static SdkManager instance;

    public Application application;
    public Activity activity;
    /** The commodity config that the pay part hands in. */
    public ConfigLoader configLoader;
    /** The install's attribution, as the attribution SDK reported it. */
    public String campaign;
    public String adType;
    public int attributionState;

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

    public Application getApplication() {
        return application;
    }

    public ConfigLoader getConfigLoader() {
        return configLoader;
    }

    public void updateAttribution(String campaign, String adType, int state) {
        this.campaign = campaign;
        this.adType = adType;
        this.attributionState = state;
    }
}
