/*
 * Keeps one process-wide integer state, starting at 1, and passes each change to the registered
 * StateListener objects. A listener added late is first replayed, on the UI thread, a run of
 * states ending at the current one, so it sees a progression instead of a jump. init hooks an
 * ActivityStack into the application's activity callbacks and seeds it with earlier known
 * activities; the stack then drives setState from activity transitions, and getCurrentActivity
 * asks it for the activity to use.
 */
package com.vivo.unionsdk.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.lifecycle.tracker.ActivityStack;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class LifecycleManager {

    /**
     * Starts at 1; ActivityStack only pushes new states once this has moved past 1.
     */
    private int state = 1;

    private List<StateListener> listeners = new ArrayList<>();

    public static LifecycleManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getState() {
        return state;
    }

    private ActivityStack tracker = new ActivityStack();

    private LifecycleManager() {

    }

    public void removeListener(StateListener l) {
        listeners.remove(l);
    }

    /**
     * A listener already present is not added twice, but it still gets a fresh replay on every
     * call.
     */
    public void addListener(final StateListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }

        replayState(l);
    }

    // Replays the states leading up to the current one to the listener on the UI thread.
    private void replayState(final StateListener listener) {
        // Captured now so the replay matches the state at registration time, even if setState runs
        // before the UI-thread task does.
        final int capturedState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Every replay starts with 1. For example, captured 4 gives 1,2,3,4; 3 or 5 give
                // 1,2,3; 2 or 6 give 1,2; any other value gives only 1.
                listener.onStateChanged(1);
                if (capturedState == 2 || capturedState == 6) {
                    listener.onStateChanged(2);
                }
                if (capturedState == 3 || capturedState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (capturedState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    /**
     * restoreActivities also registers the tracker as a listener, so the replay of the current
     * state can reach it right away.
     */
    public void init(Context context, SparseArray<ActivityInfo> activities) {
        tracker.register(context);
        tracker.restoreActivities(activities);
    }

    public Activity getCurrentActivity() {
        return tracker.getTopActivity();
    }

    public void setState(int state) {
        // Setting the same value again only logs and notifies nobody.
        if (this.state == state) {
            LOG.d(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 116) + state);
        } else {
            this.state = state;
            LOG.d(StringDecoder.decode(new byte[]{}, 89), StringDecryptor.decrypt(new byte[]{}, 57) + state);
            // Iterates over a copy because a listener may remove itself during the callback
            // (ActivityStack does on state 2), which would otherwise break the iteration.
            List<StateListener> cloneListeners = new ArrayList<>(listeners);
            Iterator<StateListener> iterator = cloneListeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onStateChanged(state);
            }
        }
    }

    public static class InstanceHolder {
        /**
         * Built when the holder class is first initialized, which Java class initialization does
         * once.
         */
        private static final LifecycleManager instance = new LifecycleManager();

        public static LifecycleManager getInstance() {
            return instance;
        }
    }
}
