package com.vivo.ad.model;

/** One picture of an ad. */
public class AdImage {
    private final String url;

    public AdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
