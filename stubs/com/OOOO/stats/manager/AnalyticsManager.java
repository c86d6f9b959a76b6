/*
 * TEMPORARY placeholder, not a stand-in: the analytics issue brings in com.evtelin.stats.manager.AnalyticsManager,
 * which is this class; once it is in the build, delete this file and import that class in PayTaskManager.
 * Until then events are not reported.
 */
package com.OOOO.stats.manager;

import android.content.Context;

import java.util.HashMap;

public class AnalyticsManager {

    public static AnalyticsManager getInstance() {
        return new AnalyticsManager();
    }

    public void event(Context context, String eventKey, HashMap<String, String> eventArgs) {
    }
}
