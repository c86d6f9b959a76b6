package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/** One ad of the server's ad list. */
public class AdModel {
    private String requestId;
    private AdDetail adDetail;
    private AdAppInfo appInfo;
    private ImageInfo imageInfo;
    private String adMarkUrl;
    private final LinkedHashMap<Integer, LinkedList<ConfigInfo>> floatLayerMap = new LinkedHashMap<>();

    public AdModel(JSONObject json) {
        requestId = json.optString("requestId");
        adMarkUrl = json.optString("adMarkUrl");
        JSONObject detail = json.optJSONObject("detail");
        adDetail = detail == null ? null : new AdDetail(detail);
        JSONObject app = json.optJSONObject("appInfo");
        appInfo = app == null ? null : new AdAppInfo(app);
        JSONObject image = json.optJSONObject("imageInfo");
        imageInfo = image == null ? null : new ImageInfo(image);
        JSONArray layers = json.optJSONArray("floatLayers");
        for (int i = 0; layers != null && i < layers.length(); i++) {
            JSONObject layer = layers.optJSONObject(i);
            if (layer != null) {
                ConfigInfo info = new ConfigInfo(layer);
                LinkedList<ConfigInfo> list = floatLayerMap.get(info.getPosition());
                if (list == null) {
                    list = new LinkedList<>();
                    floatLayerMap.put(info.getPosition(), list);
                }
                list.add(info);
            }
        }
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

    /** The ad's float layers by the place they show at (1 video, 2 end card, 4 special card), in show order. */
    public LinkedHashMap<Integer, LinkedList<ConfigInfo>> getFloatLayerMap() {
        return floatLayerMap;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }
}
