package app.asset.report;

import com.evtelin.stats.manager.AnalyticsManager;

import app.asset.report.api.EventReporter;

/**
 * Where the dialogs' events are reported: the game's analytics.
 */
public class ReportManager {

    public static EventReporter reporter = (context, eventKey, values) -> AnalyticsManager.getInstance().event(context, eventKey, values);
}
