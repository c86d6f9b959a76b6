package com.vivo.ad.model;

import org.json.JSONObject;

public class AdMaterial {
    private final int type;
    private final String name;

    public AdMaterial(JSONObject json) {
        type = json.optInt("type");
        name = json.optString("name");
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
