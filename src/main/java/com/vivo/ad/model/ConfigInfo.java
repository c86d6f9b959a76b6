package com.vivo.ad.model;

import android.text.TextUtils;

import org.json.JSONObject;

/** One float layer of an ad: its image, the place and the seconds of the show it stands in, and its kind. */
public class ConfigInfo {
    private final int position;
    private final String imageUrl;
    private final long startTime;
    private final long endTime;
    private final int layerType;

    public ConfigInfo(JSONObject json) {
        position = json.optInt("position");
        imageUrl = json.optString("imageUrl");
        startTime = json.optLong("startTime");
        endTime = json.optLong("endTime");
        layerType = json.optInt("layerType");
    }

    public int getPosition() {
        return position;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getLayerType() {
        return layerType;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl) && endTime > startTime;
    }
}
