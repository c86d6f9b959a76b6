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
    private final String buttonColor;
    private AdAppInfo quickAppInfo;
    private AdExtraInfo buttonWidgetInfo;
    private AdExtraInfo closeWidgetInfo;
    private String requestId;
    private AdDetail adDetail;
    private AdAppInfo appInfo;
    private ImageInfo imageInfo;
    private String adMarkUrl;
    private final String adId;
    private final int adType;
    private final String title;
    private final String desc;
    private final String imageUrl;
    private final String blurUrl;
    private final String webUrl;
    private final String deepLink;
    private final String promptText;
    private final String promptUrl;
    private final String extra;
    private final int clickMode;
    private final AdLandingInfo landingInfo;
    private final AdDisplayConfig displayConfig;
    private long startTime;
    private long endTime;
    private int clickCount;
    private boolean rendered;
    private final LinkedHashMap<Integer, LinkedList<ConfigInfo>> floatLayerMap = new LinkedHashMap<>();

    public AdModel(JSONObject json) {
        requestId = json.optString("requestId");
        adMarkUrl = json.optString("adMarkUrl");
        adId = json.optString("adId");
        adType = json.optInt("adType");
        title = json.optString("title");
        desc = json.optString("desc");
        imageUrl = json.optString("imageUrl");
        blurUrl = json.optString("blurUrl");
        webUrl = json.optString("webUrl");
        deepLink = json.optString("deepLink");
        promptText = json.optString("promptText");
        promptUrl = json.optString("promptUrl");
        extra = json.optString("extra");
        clickMode = json.optInt("clickMode");
        JSONObject landing = json.optJSONObject("landingInfo");
        landingInfo = landing == null ? null : new AdLandingInfo(landing);
        JSONObject display = json.optJSONObject("displayConfig");
        displayConfig = display == null ? null : new AdDisplayConfig(display);
        JSONObject detail = json.optJSONObject("detail");
        adDetail = detail == null ? null : new AdDetail(detail);
        JSONObject app = json.optJSONObject("appInfo");
        appInfo = app == null ? null : new AdAppInfo(app);
        JSONObject image = json.optJSONObject("imageInfo");
        imageInfo = image == null ? null : new ImageInfo(image);
        adStyle = json.optInt("adStyle", STYLE_WEB);
        showAppDetail = json.optBoolean("showAppDetail");
        backgroundColor = json.optInt("bgColor");
        buttonColor = json.optString("buttonColor");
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

    public String getAdId() {
        return adId;
    }

    /** 9: a video whose landing page plays with it. */
    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isNetImage() {
        return imageUrl.startsWith("http");
    }

    public String getBlurUrl() {
        return blurUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getPromptText() {
        return promptText;
    }

    public String getPromptUrl() {
        return promptUrl;
    }

    public String getExtra() {
        return extra;
    }

    /** 2: the interactive view also takes a plain click. */
    public int getClickMode() {
        return clickMode;
    }

    public AdLandingInfo getLandingInfo() {
        return landingInfo;
    }

    public AdDisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    /** Starts a new showing: no clicks, no show time yet. */
    public void prepare() {
        clickCount = 0;
        startTime = 0;
        endTime = 0;
    }

    public void recordClick() {
        clickCount++;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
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
    /** The action button's colour ("#rrggbb"), or "" for the default gradient. */
    public String getButtonColor() {
        return buttonColor;
    }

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
