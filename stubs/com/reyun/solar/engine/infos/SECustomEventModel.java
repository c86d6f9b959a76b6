/*
 * Stand-in for reyun SolarEngine's custom event model (com.reyun.solar.engine.infos.SECustomEventModel).
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel {
    public String eventName;
    public JSONObject preProperties;
    public JSONObject customProperties;

    public SECustomEventModel(String eventName, JSONObject preProperties, JSONObject customProperties) {
        this.eventName = eventName;
        this.preProperties = preProperties;
        this.customProperties = customProperties;
    }
}
