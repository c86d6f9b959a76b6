/*
 * Stand-in for reyun SolarEngine's attribution callback (com.reyun.solar.engine.OnAttributionListener).
 */
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int code);
}
