/*
 * TEMPORARY placeholder, not a stand-in: the analytics issue brings in com.talmetec.EventTracker, which is this
 * class; once it is in the build, delete this file and import com.talmetec.EventTracker in ExitDialog.
 * Until then events are not tracked.
 */
package com.bjjcjj;

public class biduno {

    public static void trackEventWithDeviceInfo(String id) {
    }
}
