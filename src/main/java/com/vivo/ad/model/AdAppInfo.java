package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an ad offers for download. */
public class AdAppInfo {
    private final String title;
    private final String packageName;
    private final String downloadUrl;
    private final String message;
    private final long size;
    private final String iconUrl;

    public AdAppInfo(JSONObject json) {
        title = json.optString("title");
        packageName = json.optString("packageName");
        downloadUrl = json.optString("downloadUrl");
        message = json.optString("message");
        size = json.optLong("size");
        iconUrl = json.optString("iconUrl");
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMessage() {
        return message;
    }

    public long getSize() {
        return size;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
