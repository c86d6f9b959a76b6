/*
 * Stand-in for reyun SolarEngine's register event model (com.reyun.solar.engine.infos.SERegisterEventModel).
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel {
    public String registerType;
    public String registerStatus;
    public JSONObject customProperties;

    public SERegisterEventModel(String registerType, String registerStatus, JSONObject customProperties) {
        this.registerType = registerType;
        this.registerStatus = registerStatus;
        this.customProperties = customProperties;
    }
}
