/*
 * Stand-in for reyun SolarEngine (com.reyun.solar.engine.SolarEngineManager): no attribution server here.
 * It records what it is handed; initialize completes at once with code 0, no attribution ever arrives
 * (getAttribution is null) and the distinct id is empty.
 */
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SolarEngineManager {
    private static final SolarEngineManager instance = new SolarEngineManager();

    public String channel;
    public String appKey;
    public SolarEngineConfig config;
    public boolean initialized;
    public final List<Object> tracked = new ArrayList<>();

    public static SolarEngineManager getInstance() {
        return instance;
    }

    public void preInit(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        this.appKey = appKey;
        this.config = config;
        this.initialized = true;
        if (callback != null) {
            callback.onInitializationCompleted(0);
        }
    }

    public JSONObject getAttribution() {
        return null;
    }

    public String getDistinctId() {
        return "";
    }

    public void trackAppRegister(SERegisterEventModel model) {
        tracked.add(model);
    }

    public void trackPurchase(SEPurchaseEventModel model) {
        tracked.add(model);
    }

    public void track(SECustomEventModel model) {
        tracked.add(model);
    }
}
