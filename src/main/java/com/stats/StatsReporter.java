package com.stats;

import app.analytics.device.json.StatisticsAgent;
import app.report.SdkManager;

/**
 * Starts the app's own statistics when the analytics hub starts.
 */
public class StatsReporter {

    public static void init() {
        StatisticsAgent.getInstance().initialize(SdkManager.getInstance().getContext());
    }
}
