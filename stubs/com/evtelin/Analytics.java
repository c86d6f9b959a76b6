/*
 * TEMPORARY placeholder, not a stand-in: the analytics issue brings in com.talmetec.EventTracker, which is this
 * class; once it is in the build, delete this file and import com.talmetec.EventTracker in PopupLauncher.
 * Until then events are not tracked.
 */
package com.evtelin;

public class Analytics {

    public static void trackEventWithDeviceInfo(String id) {
    }
}
