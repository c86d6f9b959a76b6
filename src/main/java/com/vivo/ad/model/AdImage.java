package com.vivo.ad.model;

/** One image of an ad, by its address. */
public class AdImage {
    private final String url;

    public AdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
