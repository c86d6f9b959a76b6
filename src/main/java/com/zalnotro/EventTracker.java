/*
 * Adapts the AnalyticsProvider callbacks so that only events are reported, through
 * StatisticsAgent.reportStringData; init always succeeds and the lifecycle and pay callbacks do
 * nothing. Both shorter event overloads feed into the map overload.
 */
package com.zalnotro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import app.analytics.device.json.StatisticsAgent;
import analytics.api.AnalyticsProvider;

public class EventTracker extends AnalyticsProvider {
    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void event(Context context, String eventId) {
        // An empty label makes the next overload send an empty map.
        this.event(context, eventId, "");
    }

    @Override
    public void event(Context context, String eventId, String eventLabel) {
        try {
            HashMap<String, String> evt = new HashMap<>();
            // With a label the map holds one entry keyed by the event id, so ("level", "3")
            // becomes {level=3}.
            if (!TextUtils.isEmpty(eventLabel)) {
                evt.put(eventId, eventLabel);
            }
            this.event(context, eventId, evt);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> evt) {
        StatisticsAgent.getInstance().reportStringData(eventId, evt);
    }

    @Override
    public void pay(double money, double coin, int num) {
    }

    @Override
    public void pay(double money, String iapid, int num, double value, int chargeType) {
    }
}
