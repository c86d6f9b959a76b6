package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/** One ad of the server's ad list. */
public class AdModel {
    /** What a click on the ad opens (adStyle): a web page, an app to download, an installed app's page, a mini app. */
    public static final int STYLE_WEB = 1;
    public static final int STYLE_APP = 2;
    public static final int STYLE_APP_LINK = 3;
    public static final int STYLE_MINI_APP = 4;
    private int adStyle;
    private boolean showAppDetail;
    private int backgroundColor;
    private AdAppInfo quickAppInfo;
    private AdExtraInfo buttonWidgetInfo;
    private AdExtraInfo closeWidgetInfo;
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
        adStyle = json.optInt("adStyle", STYLE_WEB);
        showAppDetail = json.optBoolean("showAppDetail");
        backgroundColor = json.optInt("bgColor");
        JSONObject quickApp = json.optJSONObject("quickAppInfo");
        quickAppInfo = quickApp == null ? null : new AdAppInfo(quickApp);
        JSONObject buttonWidget = json.optJSONObject("buttonWidget");
        buttonWidgetInfo = buttonWidget == null ? null : new AdExtraInfo(buttonWidget);
        JSONObject closeWidget = json.optJSONObject("closeWidget");
        closeWidgetInfo = closeWidget == null ? null : new AdExtraInfo(closeWidget);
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

    public boolean isAppAd() {
        return adStyle == STYLE_APP;
    }

    public boolean isAppLinkAd() {
        return adStyle == STYLE_APP_LINK;
    }

    public boolean isMiniAppAd() {
        return adStyle == STYLE_MINI_APP;
    }

    /** Whether the ad shows its app's rating, downloads and size. */
    public boolean isShowAppDetail() {
        return showAppDetail;
    }

    /** The colour (ARGB) the ad's template shows behind it; 0 is none. */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** The app's icon, or null for an ad without an app. */
    public AdImage getIconImage() {
        return appInfo == null ? null : new AdImage(appInfo.getIconUrl());
    }

    /** The mini app a mini-app ad opens. */
    public AdAppInfo getQuickAppInfo() {
        return quickAppInfo;
    }

    /** The ad's first material, or null. */
    public AdMaterial getAdMaterial() {
        return adDetail == null || adDetail.getMaterials().isEmpty() ? null : adDetail.getMaterials().get(0);
    }

    /** The extra widget that may stand in for the action button. */
    public AdExtraInfo getButtonWidgetInfo() {
        return buttonWidgetInfo;
    }

    /** The extra widget that may stand around the close button. */
    public AdExtraInfo getCloseWidgetInfo() {
        return closeWidgetInfo;
    }
}
