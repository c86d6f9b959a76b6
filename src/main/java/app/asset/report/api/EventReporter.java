package app.asset.report.api;

import android.content.Context;

import java.util.HashMap;

public interface EventReporter {
    void onEvent(Context context, String eventKey, HashMap<String, String> values);
}
