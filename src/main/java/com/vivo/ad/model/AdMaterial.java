package com.vivo.ad.model;

import org.json.JSONObject;

public class AdMaterial {
    private final int type;

    public AdMaterial(JSONObject json) {
        type = json.optInt("type");
    }

    public int getType() {
        return type;
    }
}
