/*
 * Receives Android activity lifecycle events and keeps the tracker's current activity, stored
 * activity hash and bounds state up to date. The stored hash marks which activity holds the
 * foreground: a start or resume while it is 0 triggers the tracker's started sweep, and stopping
 * the activity whose hash is stored resets it to 0 and triggers the stopped sweep. Each callback
 * except onActivitySaveInstanceState first logs its event through the tracker. The tracker field
 * must be set before events arrive, because the static accessors dereference it.
 */
package app.image.decode;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public ActivityTracker tracker;

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ActivityTracker.logLifecycleFor(tracker, StringDecryptor.decrypt(new byte[]{}, 65), activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        ActivityTracker.logLifecycleFor(tracker, StringDecryptor.decrypt(new byte[]{}, 192), activity);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        ActivityTracker.logLifecycleFor(tracker, StringDecoder.decode(new byte[]{}, 9), activity);
        int resumed = ActivityTracker.getResumedCount(tracker);
        // A pause records a hash only when none is stored, so it never overwrites the hash of an
        // activity that started or resumed.
        if (resumed != 0 || activity == null) {
            return;
        }
        ActivityTracker.setResumedCount(tracker, activity.hashCode());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        ActivityTracker.logLifecycleFor(tracker, StringDecoder.decode(new byte[]{}, 200), activity);
        ActivityTracker.setCurrentActivity(tracker, activity);
        int resumed = ActivityTracker.getResumedCount(tracker);
        if (activity != null) {
            // The earlier value kept in resumed decides whether to start the sweep: with 0 stored,
            // resuming A stores A's hash and triggers it, while a later resume of B only swaps in
            // B's hash.
            ActivityTracker.setResumedCount(tracker, activity.hashCode());
        }
        if (resumed == 0) {
            ActivityTracker.triggerStarted(tracker);
        }
        // Checked once: while boundsState is still -1, the first resumed activity with an intent
        // sets it to 1 if the intent carries source bounds and to 0 otherwise, and later resumes
        // leave it alone.
        if (ActivityTracker.getBoundsState(tracker) < 0) {
            if (ActivityTracker.getCurrentActivity(tracker) != null && ActivityTracker.getCurrentActivity(tracker).getIntent() != null) {
                int stateIntent = ActivityTracker.getCurrentActivity(tracker).getIntent().getSourceBounds() == null ? 0 : 1;
                ActivityTracker.setBoundsState(tracker, stateIntent);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        ActivityTracker.logLifecycleFor(tracker, StringDecoder.decode(new byte[]{}, 135), activity);
        int resumed = ActivityTracker.getResumedCount(tracker);
        // A null activity keeps the stored hash.
        ActivityTracker.setResumedCount(tracker, activity != null ? activity.hashCode() : resumed);
        // Only the move away from 0 starts the sweep; A starting with 0 stored triggers it, B
        // starting while A's hash is stored does not.
        if (resumed != 0) {
            return;
        }
        ActivityTracker.triggerStarted(tracker);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        ActivityTracker.logLifecycleFor(tracker, StringDecoder.decode(new byte[]{}, 53), activity);
        // The current activity is cleared only if it is the one stopping, so a late stop keeps an
        // activity that has since resumed.
        if (ActivityTracker.getCurrentActivity(tracker) == activity) {
            ActivityTracker.setCurrentActivity(tracker, null);
        }
        // Example: A starts (A's hash stored), B starts (B's hash stored), A stops and nothing
        // happens; when B stops, the hash resets to 0 and the stopped sweep runs.
        if (activity == null || activity.hashCode() != ActivityTracker.getResumedCount(tracker)) {
            return;
        }
        ActivityTracker.setResumedCount(tracker, 0);
        ActivityTracker.triggerStopped(tracker);
    }
}
