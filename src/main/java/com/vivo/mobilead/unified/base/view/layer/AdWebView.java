/*
 * A transparent WebView for an ad page that reports a tracking event when a page load fails. The
 * constructor sets three fixed preset strings and then calls init. setLightComponentsListener
 * exposes a JsBridge to page scripts only when a listener is given. loadAdPage stores the model,
 * copies its cookie-access flag and installs an AdWebViewClient built from the ad's web URL.
 */
package com.vivo.mobilead.unified.base.view.layer;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.JsBridge;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.AdTrackReporter;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.web.AdWebViewClient;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AdWebView extends CommonWebView implements S9View {

    private AdModel adModel;

    private LightComponentsListener lightComponentsListener;

    private String presetText;

    private String presetTag;

    private String presetName;

    public AdWebView(Context context) {
        super(context, false);
        this.presetText = StringDecoder.decode(new byte[0], 64);
        this.presetTag = StringDecryptor.decrypt2(new byte[0], 75);
        this.presetName = StringDecoder.decode(new byte[0], 16);
        init();
    }

    /**
     * Static accessor that lets the anonymous client read the current model at the moment it
     * reports.
     */
    public static AdModel getAdModel(AdWebView adWebView) {
        return adWebView.adModel;
    }

    private void init() {
        // Color 0 is fully transparent, so whatever lies behind the view shows through until the
        // page paints.
        setBackgroundColor(0);
        bringToFront();
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.lightComponentsListener = listener;
        // A null listener is stored, but no bridge is registered for it.
        if (listener != null) {
            addJavascriptInterface(new JsBridge(getContext(), this, this.lightComponentsListener), StringDecoder.decode(new byte[0], 168));
        }
    }

    public void loadAdPage(AdModel adModel, final String source) {
        this.adModel = adModel;
        AdModel currentModel = this.adModel;
        // With a null model this returns before installing a client, but the field has already
        // been overwritten with null.
        if (currentModel == null) {
            return;
        }
        AdDetail detail = currentModel.getAdDetail();
        if (detail != null) {
            this.isCookieAccess = detail.isCookieAccess();
        }
        setWebViewClient(new AdWebViewClient(getContext(), this, this, this.adModel.getWebUrl(), false, this.adModel) {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The model is read when the error fires, not when the client was built, so the
                // report uses whatever the latest loadAdPage call stored.
                AdTrackReporter.report(AdWebView.getAdModel(AdWebView.this), source, 1, 1);
            }
        });
    }
}
