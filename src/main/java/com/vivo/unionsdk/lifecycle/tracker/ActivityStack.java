/*
 * Extends the activity recorder to pick out one primary activity (as ActivityFilter decides) and
 * one fallback, and turns their transitions into LifecycleManager state codes. restoreActivities
 * registers it as a listener; when the manager reaches state 2, it stops listening and pushes 3 if
 * any activity is known and 4 if the primary one is still tracked. From then on each recorded
 * transition may push 3, 4, 5, 6 or 7.
 */
package com.vivo.unionsdk.lifecycle.tracker;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.lifecycle.LifecycleManager;
import com.vivo.unionsdk.lifecycle.StateListener;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ActivityStack extends ActivityRecorder implements StateListener {


    /**
     * Hash of the last resumed primary activity, or 0 until one is seen.
     */
    private int primaryActivityHash;


    /**
     * Hash of the last resumed non-primary activity, used when the primary one is gone.
     */
    private int secondaryActivityHash;

    public void restoreActivities(SparseArray<ActivityInfo> activities) {
        for (int i = 0; i < activities.size(); i++) {
            int key = activities.keyAt(i);
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 144) + key);
            if (this.activities.get(key) == null) {
                this.activities.put(key, activities.valueAt(i));
                // A restored entry in state 3 becomes primary without checking ActivityFilter, and
                // a later one in state 3 overrides an earlier one.
                if (activities.valueAt(i).mState == 3) {
                    primaryActivityHash = key;
                }
            }
        }
        // The replay from addListener includes 2 whenever the current state is 2 through 6, so
        // onStateChanged can sync straight away.
        LifecycleManager.getInstance().addListener(this);
    }

    /**
     * Prefers the primary activity, falls back to the secondary one, and returns null once both
     * entries have been destroyed and removed.
     */
    public Activity getTopActivity() {
        ActivityInfo info = activities.get(primaryActivityHash);

        LOG.d(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 217) + primaryActivityHash + StringDecoder.decode(new byte[]{}, 248) + info);
        if (info != null) {
            return info.mActivity;
        } else {
            info = activities.get(secondaryActivityHash);
            if (info != null) {
                return info.mActivity;
            }
        }
        return null;
    }

    @Override
    public void recordState(Activity activity, int state) {
        int hash = activity.hashCode();

        boolean removePrimary=false;
        boolean pausedPrimary=false;
        // Taken before super.recordState adds this activity, so it is true only for the first
        // activity seen into an empty map.
        boolean isEmpty=activities.size()==0;


        if (state == 3) {
            if (ActivityFilter.isPrimaryActivity(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 142));
                primaryActivityHash = hash;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 141));
                secondaryActivityHash = hash;
            }
        } else if (primaryActivityHash == hash && state == 5) {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 249), StringDecryptor.decrypt(new byte[]{}, 197));
            removePrimary = true;
        } else if (primaryActivityHash == hash && state == 4) {
            LOG.d(StringDecoder.decode(new byte[]{}, 111), StringDecryptor.decrypt(new byte[]{}, 128));
            pausedPrimary = true;
        }

        LOG.i(StringDecoder.decode(new byte[]{}, 122), StringDecryptor.decrypt(new byte[]{}, 155) + hash +  StringDecoder.decode(new byte[]{}, 24)+ state);


        // The map is updated before the checks below, so the size test at the end already reflects
        // a removal on destroy.
        super.recordState(activity, state);
        if (LifecycleManager.getInstance().getState() == 1)
            return;

        // Calls happen in the order 3, 7, then 5 or 4, then 6, and setState ignores repeats.
        // Example: the first activity is primary and created, giving 3; on resume, 4; on pause, 5;
        // on stop, 7; on destroy the map empties, giving 6.
        if (isEmpty) {
            LifecycleManager.getInstance().setState(3);
        }
        if (removePrimary) {
            LifecycleManager.getInstance().setState(7);
        }
        // These two cases never both hold, since pausedPrimary needs state 4 and the other needs
        // state 3.
        if (pausedPrimary) {
            LifecycleManager.getInstance().setState(5);
        } else if (state == 3 && ActivityFilter.isPrimaryActivity(activity.getClass().getCanonicalName())) {
            LifecycleManager.getInstance().setState(4);
        }

        if (activities.size() == 0) {
            LifecycleManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            // Unregisters before pushing states, so this object is not told about its own updates
            // and syncs only once.
            LifecycleManager.getInstance().removeListener(this);

            if (activities.size() > 0) {
                LifecycleManager.getInstance().setState(3);
            }

            if (activities.get(primaryActivityHash) != null) {
                LifecycleManager.getInstance().setState(4);
            }
        }
    }
}
