/*
 * Tracks the application's live activities in a SparseArray keyed by each activity's hashCode,
 * mapping each one to an ActivityInfo that holds the activity and its latest lifecycle code. Once
 * register hooks the callbacks into the Application, each transition except save-instance-state
 * goes through recordState. A destroyed activity's entry is dropped, so the map holds only
 * activities not yet destroyed. Subclasses override recordState and call this version to keep the
 * map current.
 */
package com.vivo.unionsdk.lifecycle.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.strings.StringDecoder;

public class ActivityRecorder {

    /**
     * Keys are Activity.hashCode values; subclasses read and write this map directly.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    // State codes: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed.
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordState(activity, 1);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordState(activity, 6);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordState(activity, 4);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordState(activity, 3);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordState(activity, 2);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordState(activity, 5);
        }
    };

    /**
     * The context's application context must be an Application, or the cast throws
     * ClassCastException.
     */
    public void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void recordState(Activity activity, int state) {
        int hash = activity.hashCode();

        LOG.d(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 16) + hash + StringDecoder.decode(new byte[]{}, 175) + state);
        // Example: created puts a new entry with 1, resumed changes that entry's mState to 3 in
        // place, and destroyed removes it.
        if (state == 6) {
            activities.remove(hash);
        } else {
            if (activities.get(hash) != null) {
                activities.get(hash).mState = state;
            } else {
                activities.put(hash, new ActivityInfo(activity, state));
            }
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        // Returns the live map, so callers see and can change later updates.
        return activities;
    }
}
