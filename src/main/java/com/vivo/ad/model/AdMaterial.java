package com.vivo.ad.model;

import org.json.JSONObject;

public class AdMaterial {
    private int type;
    private String name;
    private final int count;
    private int displayLimit;
    private String displayText;

    public AdMaterial(JSONObject json) {
        type = json.optInt("type");
        name = json.optString("name");
        count = json.optInt("count");
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setDisplayLimit(int displayLimit) {
        this.displayLimit = displayLimit;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
