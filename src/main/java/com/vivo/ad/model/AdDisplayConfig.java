package com.vivo.ad.model;

import org.json.JSONObject;

/** How an ad's card is placed. */
public class AdDisplayConfig {
    private final boolean topAligned;

    public AdDisplayConfig(JSONObject json) {
        topAligned = json.optBoolean("topAligned");
    }

    public boolean isTopAligned() {
        return topAligned;
    }
}
