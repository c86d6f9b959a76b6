package com.vivo.mobilead.model;

import android.view.View;

/** Where and how an ad was clicked: the touch, the view and its kind, handed to the click callback and the click report. */
public class AdClickInfo {
    /** How many shows the placement allows, -1 for no limit. */
    public int limit = -1;
    /** The view that was clicked. */
    public View view;
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    /** Whether the click came from the ad's action button. */
    public boolean button;
    public AdEventConstants.ClickType clickType = AdEventConstants.ClickType.DEFAULT;
    /** Whether the clicked view is one of the ad's own kinds, which open the ad's landing themselves. */
    public boolean handlerJump;
    /** The kind (area) of the clicked view, 0 when it is none of the ad's kinds. */
    public int area;
    public double relativeX;
    public double relativeY;
    public int clickMode;
    public boolean slide;
    public String mediaId;
    public String creativeId;
    public String positionId;
    public String packageName;
    public int multiAlphaPercent;
    public String multiViewBounds;
    public String alphaPercent;
    public String viewBounds;
    public double downX;
    public double downY;
    /** Where the click came from (from), on which layer and channel of the ad's views. */
    public int from;
    public int layer;
    public int channel;
    /** Whether the click starts the app's download by itself. */
    public boolean autoDL;
    public int targetType;
    public String sourceAppend;
    public int adIndex;
    public String adId;
    public BackUrlInfo backUrlInfo;
    public int backIndex;
    public boolean showHint;
    /** 2: the click opens the app's download with a hint. */
    public int actionType;
    /** What the click report carries besides the touch. */
    public String extraData;
    public String extraKey;
    public String extraValue;

    public static AdClickInfo create(int rawX, int rawY, int x, int y, boolean button, AdEventConstants.ClickType clickType) {
        AdClickInfo info = new AdClickInfo();
        info.rawX = rawX;
        info.rawY = rawY;
        info.x = x;
        info.y = y;
        info.button = button;
        return info.setClickType(clickType);
    }

    public static AdClickInfo of(int rawX, int rawY, int x, int y, boolean button, AdEventConstants.ClickType clickType) {
        return create(rawX, rawY, x, y, button, clickType);
    }

    public AdClickInfo setView(View view) {
        this.view = view;
        return this;
    }

    public AdClickInfo setClickType(AdEventConstants.ClickType clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdClickInfo setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public AdClickInfo setArea(int area) {
        this.area = area;
        return this;
    }

    public AdClickInfo setRelativeX(double relativeX) {
        this.relativeX = relativeX;
        return this;
    }

    public AdClickInfo setRelativeY(double relativeY) {
        this.relativeY = relativeY;
        return this;
    }

    public AdClickInfo setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public AdClickInfo setSlide(boolean slide) {
        this.slide = slide;
        return this;
    }

    public AdClickInfo setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public AdClickInfo setCreativeId(String creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    public AdClickInfo setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdClickInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AdClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickInfo setDownX(double downX) {
        this.downX = downX;
        return this;
    }

    public AdClickInfo setDownY(double downY) {
        this.downY = downY;
        return this;
    }

    public AdClickInfo setFrom(int from) {
        this.from = from;
        return this;
    }

    public AdClickInfo setLayer(int layer) {
        this.layer = layer;
        return this;
    }

    public AdClickInfo setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public AdClickInfo setAutoDL(boolean autoDL) {
        this.autoDL = autoDL;
        return this;
    }

    public boolean isAutoDL() {
        return autoDL;
    }

    public AdClickInfo setJump(boolean handlerJump) {
        return setHandlerJump(handlerJump);
    }

    public AdClickInfo setJumpInfo(boolean handlerJump) {
        return setHandlerJump(handlerJump);
    }

    public AdClickInfo setTargetType(int targetType) {
        this.targetType = targetType;
        return this;
    }

    public AdClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickInfo setAdIndex(int adIndex) {
        this.adIndex = adIndex;
        return this;
    }

    public AdClickInfo setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdClickInfo setBackIndex(int backIndex) {
        this.backIndex = backIndex;
        return this;
    }

    public AdClickInfo setShowHint(boolean showHint) {
        this.showHint = showHint;
        return this;
    }
}
