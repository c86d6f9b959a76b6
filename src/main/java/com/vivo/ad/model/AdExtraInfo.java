package com.vivo.ad.model;

import android.content.Context;

import com.vivo.mobilead.util.DensityUtils;

import org.json.JSONObject;

/**
 * An extra widget the server sets for an ad view: whether it shows, its size in dp and its text; or, for a
 * click report, the ad's extra data with the key and value the click adds to it.
 */
public class AdExtraInfo {
    private boolean enabled;
    private int width;
    private int height;
    private String text;
    private String extra;
    private String extraKey;
    private String extraValue;

    public AdExtraInfo(JSONObject json) {
        enabled = json.optBoolean("enabled");
        width = json.optInt("width");
        height = json.optInt("height");
        text = json.optString("text");
    }

    public AdExtraInfo(String extra) {
        this.extra = extra;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The width in px, or the default dp's when the server set none. */
    public int getWidthPx(Context context, int defaultDp) {
        return DensityUtils.dip2px(context, width > 0 ? width : defaultDp);
    }

    public int getHeightPx(Context context, int defaultDp) {
        return DensityUtils.dip2px(context, height > 0 ? height : defaultDp);
    }

    public String getText() {
        return text;
    }

    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }
}
