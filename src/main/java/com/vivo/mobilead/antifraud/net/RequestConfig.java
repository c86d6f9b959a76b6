package com.vivo.mobilead.antifraud.net;

/** Where and how an anti-fraud request is sent. */
public class RequestConfig {
    public String appKey;
    public String url;
    public int connectTimeout;

    public static RequestConfig create(String appKey, String url, int connectTimeout) {
        RequestConfig config = new RequestConfig();
        config.appKey = appKey;
        config.url = url;
        config.connectTimeout = connectTimeout;
        return config;
    }
}
