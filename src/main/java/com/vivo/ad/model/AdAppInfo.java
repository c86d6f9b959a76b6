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
    private final String versionName;
    private final String developer;
    private final String downloadCount;
    private final float score;
    private final int appStatus;
    private final int style;

    public AdAppInfo(JSONObject json) {
        title = json.optString("title");
        packageName = json.optString("packageName");
        downloadUrl = json.optString("downloadUrl");
        message = json.optString("message");
        size = json.optLong("size");
        iconUrl = json.optString("iconUrl");
        versionName = json.optString("versionName");
        developer = json.optString("developer");
        downloadCount = json.optString("downloadCount");
        score = (float) json.optDouble("score", -1);
        appStatus = json.optInt("appStatus");
        style = json.optInt("style");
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

    public String getVersionName() {
        return versionName;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public float getScore() {
        return score;
    }

    /** 1: the app may be opened in place of the video's landing page. */
    public int getAppStatus() {
        return appStatus;
    }

    /** 0: no blurred background behind the card. */
    public int getStyle() {
        return style;
    }
}
