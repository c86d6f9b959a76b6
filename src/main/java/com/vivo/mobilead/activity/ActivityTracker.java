/*
 * Tracks the app's activities through platform lifecycle callbacks once register has been called,
 * and is reached as a single shared instance through getInstance. Simple class names of created
 * activities are kept in creation order and removed on destruction, and the last name is treated
 * as the top activity. A resume marks the app as in the foreground and a pause of the top activity
 * marks it as in the background; each change is reported to the optional Callback2 and to
 * AdManager. When destruction empties the name list and no helper is set, it logs and calls
 * NetworkUtils.release.
 */
package com.vivo.mobilead.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.Presenter;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import app.strings.StringDecoder;

public class ActivityTracker {

    private static final String tag = StringDecoder.decode(new byte[]{}, 19);
    /**
     * Names are stored once each, so two live instances of the same class share one entry, and
     * destroying either removes it.
     */
    private final LinkedList<String> activityStack;
    private Presenter helper;
    /**
     * True after the top activity pauses and false again after any resume; it starts out false.
     */
    private boolean paused = false;
    private Callback2 callback;
    private Activity currentActivity;

    private ActivityTracker() {
        new Handler(Looper.getMainLooper());
        activityStack = new LinkedList<>();
        new LinkedHashMap<>();
    }

    private void addActivityName(final Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String name = activity.getClass().getSimpleName();
        // A duplicate name keeps its original position, so re-creating an already tracked class
        // does not move it to the top.
        if (!activityStack.contains(name)) {
            activityStack.add(name);

        }
    }

    /**
     * Returns the most recently added name that is still tracked, or an empty string when nothing
     * is tracked.
     */
    public String getTopActivityName() {
        if (activityStack.isEmpty()) {
            return "";
        }
        return activityStack.getLast();

    }

    private void removeActivityName(Activity activity) {
        if (activity != null && activity.getClass() != null && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            activityStack.remove(activity.getClass().getSimpleName());

        }
    }

    /**
     * With an empty list or an unreadable name this answers true, so such a pause still counts as
     * the app going to the background; with [Main, Detail], pausing Main returns false.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityStack.size() == 0 || activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        return activity.getClass().getSimpleName().equals(activityStack.get(activityStack.size() - 1));
    }

    public boolean isPaused() {
        return paused;
    }

    public void register(Application app) {
        if (app == null) return;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public Activity getCurrentActivity(){
        return this.currentActivity;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The callback is notified before AdManager, and setForeground always receives true
            // here because paused was just cleared.
            paused = false;
            if (callback != null) {
                callback.onForeground();
            }

            AdManager.getInstance().onResume();

            AdManager.getInstance().setForeground(!paused);

            currentActivity=activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pauses of activities below the top are ignored, so moving between activities only
            // flips the state when the top one pauses.
            if (isTopActivity(activity)) {
                paused = true;
                if (callback != null) {
                    callback.onBackground();
                }

                AdManager.getInstance().onPause();

                AdManager.getInstance().setForeground(!paused);

            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            // With a helper set, destruction is handed to it and the name list is left unchanged.
            if (helper != null) {
                helper.onActivityDestroyed();
            } else {
                removeActivityName(activity);
                // Network resources are released only once the last tracked activity is gone.
                if (getActivityStack().size() == 0) {
                    LogUtil.info(tag, StringDecoder.decode(new byte[]{}, 117));
                    NetworkUtils.release();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity,
                                      Bundle savedInstanceState) {
            addActivityName(activity);
        }
    };

    public interface Callback2 {
        void onForeground();

        void onBackground();
    }

    public static ActivityTracker getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is built when this holder class is first initialised, and JVM class
     * initialisation creates it exactly once.
     */
    public static class SingletonHolder {
        private static final ActivityTracker instance =
                new ActivityTracker();

        public static ActivityTracker getInstance() {
            return instance;
        }
    }
    /**
     * Returns the live list rather than a copy, so any change a caller makes alters what the
     * tracker sees.
     */
    public LinkedList<String> getActivityStack() {
        return this.activityStack;
    }
}
