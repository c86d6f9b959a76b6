package com.vivo.ad.model;

import org.json.JSONObject;

/** The page a video ad lands on: its address, its type and where it leads back to. */
public class AdLandingInfo {
    private final String landingUrl;
    private final String landingType;
    private final String backUrl;

    public AdLandingInfo(JSONObject json) {
        landingUrl = json.optString("landingUrl");
        landingType = json.optString("landingType");
        backUrl = json.optString("backUrl");
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getLandingType() {
        return landingType;
    }

    public String getBackUrl() {
        return backUrl;
    }
}
