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
    private final String developer;
    private final String versionName;
    private final String sourceName;
    private final float score;
    private final long downloadCount;
    private final int appStatus;
    private final int style;

    public AdAppInfo(JSONObject json) {
        title = json.optString("title");
        packageName = json.optString("packageName");
        downloadUrl = json.optString("downloadUrl");
        message = json.optString("message");
        size = json.optLong("size");
        iconUrl = json.optString("iconUrl");
        developer = json.optString("developer");
        versionName = json.optString("versionName");
        sourceName = json.optString("sourceName");
        score = (float) json.optDouble("score", 0);
        downloadCount = json.optLong("downloadCount");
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

    public String getDeveloper() {
        return developer;
    }

    public String getVersionName() {
        return versionName;
    }

    /** The store the app comes from. */
    public String getSourceName() {
        return sourceName;
    }

    /** The app's rating, 0 to 5. */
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

    public long getDownloadCount() {
        return downloadCount;
    }
}
