package com.vivo.mobilead.unified.base.view.layer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;

/** The app's inner layer: the ad's web page in an AdWebView, loaded on demand and shown when started. */
public class InnerContainer extends FrameLayout {
    private final AdWebView webView;
    private AdModel adModel;
    private String source;
    private WebCallback webCallback;

    public InnerContainer(Context context) {
        super(context);
        webView = new AdWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
    }

    /** The page plays as it comes: no smart-H5 mode, entry or preload setting changes it. */
    public void setSmartH5(boolean smartH5) {
    }

    public void setData(AdModel adModel, String source, BackUrlInfo backUrlInfo, int showType, int sceneType) {
        this.adModel = adModel;
        this.source = source;
    }

    public void setFrom(int from) {
    }

    public void setPreloadFlag(int preloadFlag) {
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    public void load() {
        if (adModel != null) {
            webView.loadAdPage(adModel, source);
            webView.loadUrl(adModel.getWebUrl());
        }
    }

    public void start() {
        setVisibility(View.VISIBLE);
        if (webCallback != null) {
            webCallback.onTipShown(source);
        }
    }

    public void reset() {
        webView.stopLoading();
        setVisibility(View.GONE);
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }
}
