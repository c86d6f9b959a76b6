package com.vivo.ad.model;

import org.json.JSONObject;

/** One ad of the server's ad list. */
public class AdModel {
    private String requestId;
    private AdDetail adDetail;
    private AdAppInfo appInfo;
    private ImageInfo imageInfo;
    private String adMarkUrl;

    public AdModel(JSONObject json) {
        requestId = json.optString("requestId");
        adMarkUrl = json.optString("adMarkUrl");
        JSONObject detail = json.optJSONObject("detail");
        adDetail = detail == null ? null : new AdDetail(detail);
        JSONObject app = json.optJSONObject("appInfo");
        appInfo = app == null ? null : new AdAppInfo(app);
        JSONObject image = json.optJSONObject("imageInfo");
        imageInfo = image == null ? null : new ImageInfo(image);
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public AdDetail getAdDetail() {
        return adDetail;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }
}
