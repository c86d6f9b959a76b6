/*
 * Tracks whether the app is in the foreground and which activity is current, using fields that
 * LifecycleCallbacks writes through the static accessor methods. handleStarted and handleStopped
 * record the new state and then, on the main thread, walk pendingTasks and drop each task that
 * asks to be removed for that transition. isForeground uses the recorded state and asks
 * ProcessUtils only while no start or stop has been recorded. One shared instance is reached
 * through getInstance.
 */
package app.image.decode;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityTracker {
    public volatile Activity currentActivity;
    public volatile boolean dispatching;
    // hashCode da Activity em primeiro plano; 0 quando nenhuma
    public int resumedHash;
    public Context appContext;
    /**
     * -1 means the source bounds of a resumed activity's intent have not been checked yet;
     * LifecycleCallbacks sets it once, to 0 or 1.
     */
    public volatile int boundsState = -1;
    /**
     * Pruned inside the runnables posted by handleStarted and handleStopped; getPendingTasks hands
     * out this same list, not a copy.
     */
    public final List<PendingTask> pendingTasks = new ArrayList<>();
    /**
     * Stays STATE_UNKNOWN until the first start or stop, and while it does, isForeground queries
     * ProcessUtils.
     */
    public volatile int state = State.STATE_UNKNOWN;

    /**
     * Holder idiom: the JVM creates INSTANCE on first use of InstanceHolder, so creation is lazy
     * and happens once without explicit locking.
     */
    public static class InstanceHolder {
        public static final ActivityTracker INSTANCE = new ActivityTracker(null);

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    /**
     * isForeground compares state against these values, so STATE_UNKNOWN must stay distinct from
     * the other two.
     */
    public static class State {
        public static int STATE_STOPPED = 0;
        public static int STATE_STARTED = 1;
        public static int STATE_UNKNOWN = -1;
    }

    public interface PendingTask {
        boolean shouldRemoveOnStart();
        boolean shouldRemoveOnStop();
    }

    public ActivityTracker() {
    }

    public ActivityTracker(LifecycleCallbacks callbacks) {
        this();
    }

    /**
     * Like the other static setters below, it returns the value it wrote, so callers can use the
     * call as an expression.
     */
    public static int setResumedCount(ActivityTracker tracker, int value) {
        tracker.resumedHash = value;
        return value;
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Activity getCurrentActivity(ActivityTracker tracker) {
        return tracker.currentActivity;
    }

    public static void triggerStopped(ActivityTracker tracker) {
        tracker.handleStopped();
    }

    public static void triggerStarted(ActivityTracker tracker) {
        tracker.handleStarted();
    }

    public static int getBoundsState(ActivityTracker tracker) {
        return tracker.boundsState;
    }

    public static boolean setDispatching(ActivityTracker tracker, boolean dispatching) {
        tracker.dispatching = dispatching;
        return dispatching;
    }

    public static int setBoundsState(ActivityTracker tracker, int boundsState) {
        tracker.boundsState = boundsState;
        return boundsState;
    }

    public static List getPendingTasks(ActivityTracker tracker) {
        return tracker.pendingTasks;
    }

    public static Activity setCurrentActivity(ActivityTracker tracker, Activity activity) {
        tracker.currentActivity = activity;
        return activity;
    }

    public static void logLifecycleFor(ActivityTracker tracker, String event, Activity activity) {
        tracker.logLifecycle(event, activity);
    }

    public static int getResumedCount(ActivityTracker tracker) {
        return tracker.resumedHash;
    }

    /**
     * State is set before posting, so isForeground reports the stop at once, even while the sweep
     * is still queued; on the main thread the sweep runs inline, elsewhere it jumps ahead of
     * queued messages.
     */
    public final void handleStopped() {
        this.state = State.STATE_STOPPED;
        MainThread.postAtFront(new Runnable() {
            @Override
            public void run() {
                Iterator it = pendingTasks.iterator();
                while (it.hasNext()) {
                    PendingTask task = (PendingTask) it.next();
                    dispatching = true;
                    if (task.shouldRemoveOnStop()) {
                        // Removing through the iterator keeps the ArrayList from throwing
                        // ConcurrentModificationException during the walk.
                        it.remove();
                    }
                    dispatching = false;
                }
            }
        });
    }

    public final void logLifecycle(String event, Activity activity) {
    }

    /**
     * Mirrors handleStopped, but marks the app started and asks each task shouldRemoveOnStart.
     */
    public final void handleStarted() {
        this.state = State.STATE_STARTED;
        MainThread.postAtFront(new Runnable() {
            @Override
            public void run() {
                Iterator it = pendingTasks.iterator();
                while (it.hasNext()) {
                    PendingTask task = (PendingTask) it.next();
                    dispatching = true;
                    if (task.shouldRemoveOnStart()) {
                        it.remove();
                    }
                    dispatching = false;
                }
            }
        });
    }

    /**
     * An unknown state is resolved once and stored, so later calls reuse it until a lifecycle
     * callback changes it; for example, a fresh tracker with state -1 in a foreground app stores 1
     * and returns true.
     */
    public boolean isForeground() {
        if (this.state == State.STATE_UNKNOWN) {
            this.state = ProcessUtils.isAppForeground(this.appContext) ? State.STATE_STARTED : State.STATE_STOPPED;
        }
        return this.state == State.STATE_STARTED;
    }
}
