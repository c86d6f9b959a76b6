package com.vivo.ad.model;

/** The ad's extra report data with the key and value a click adds to it. */
public class AdExtraInfo {
    private final String extra;
    private String extraKey;
    private String extraValue;

    public AdExtraInfo(String extra) {
        this.extra = extra;
    }

    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }
}
