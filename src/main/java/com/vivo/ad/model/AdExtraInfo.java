package com.vivo.ad.model;

import android.content.Context;

import com.vivo.mobilead.util.DensityUtils;

import org.json.JSONObject;

/** An extra widget the server sets for an ad view: whether it shows, its size in dp and its text. */
public class AdExtraInfo {
    private final boolean enabled;
    private final int width;
    private final int height;
    private final String text;

    public AdExtraInfo(JSONObject json) {
        enabled = json.optBoolean("enabled");
        width = json.optInt("width");
        height = json.optInt("height");
        text = json.optString("text");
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
}
