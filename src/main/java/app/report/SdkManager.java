package app.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.store.DomConfigParser;
import app.config.store.ConfigLoader;

/**
 * Holds the application and the current activity for the parts that read them.
 */
public class SdkManager {

    public static SdkManager instance;

    public Application application;
    public Activity activity;
    public DomConfigParser configParser;
    public boolean alternateIdMode;
    public ConfigState configState;
    public ConfigPayload configPayload;
    public List<ConfigListener> configListeners = new CopyOnWriteArrayList<>();

    /** Told when the config state is set, or at once when it already is. */
    public interface ConfigListener {
        void onConfigResult(ConfigState state, ConfigPayload payload);
    }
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

    public DomConfigParser getConfigParser() {
        return configParser;
    }

    public boolean isAlternateIdMode() {
        return alternateIdMode;
    }

    public Context getDeviceIdSource() {
        return application;
    }

    public void addConfigListener(ConfigListener listener) {
        configListeners.add(listener);
        if (configState != null) {
            listener.onConfigResult(configState, configPayload);
        }
    }

    public void setConfigState(ConfigState state, ConfigPayload payload) {
        configState = state;
        configPayload = payload;
        for (ConfigListener listener : configListeners) {
            listener.onConfigResult(state, payload);
        }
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

    public Application getApplication() {
        return application;
    }

    public ConfigLoader getConfigLoader() {
        return configLoader;
    }

    /** Whether the player has accepted the privacy policy; the start callbacks are told once that is so. */
    public boolean privacyAgreed;
    public List<StartCallback> sessionListeners = new CopyOnWriteArrayList<>();

    public interface StartCallback {
        void onResult(int result);
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void setPrivacyAgreed() {
        privacyAgreed = true;
        for (StartCallback listener : sessionListeners) {
            listener.onResult(0);
        }
    }

    public void registerSessionListener(StartCallback listener) {
        sessionListeners.add(listener);
    }

    public String getPackageName() {
        return application.getPackageName();
    }

    public void updateAttribution(String campaign, String adType, int state) {
        this.campaign = campaign;
        this.adType = adType;
        this.attributionState = state;
    }
}
