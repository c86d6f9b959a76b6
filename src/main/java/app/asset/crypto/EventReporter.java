package app.asset.crypto;

import android.content.Context;

import java.util.HashMap;

import app.asset.report.ReportManager;

/**
 * The ad layer's events: handed on to the game's analytics reporter.
 */
public class EventReporter {
    public static void reportEvent(Context context, String event, HashMap<String, String> params) {
        ReportManager.reporter.onEvent(context, event, params);
    }
}
