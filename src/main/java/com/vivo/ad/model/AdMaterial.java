package com.vivo.ad.model;

import org.json.JSONObject;

public class AdMaterial {
    private int type;
    private String text;
    private final int count;
    private int displayLimit;
    private String displayText;

    public AdMaterial(JSONObject json) {
        type = json.optInt("type");
        text = json.optString("text");
        count = json.optInt("count");
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public int getType() {
        return type;
    }
}
