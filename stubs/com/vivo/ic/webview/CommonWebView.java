/*
 * Stand-in for vivo's web view library (com.vivo.ic.webview.CommonWebView): a plain WebView; the flag says
 * whether pages may use the web cache; isCookieAccess whether a page may keep third-party cookies.
 */
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CommonWebView extends WebView {
    protected boolean isCookieAccess;

    public CommonWebView(Context context, boolean cacheEnabled) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, isCookieAccess);
        super.loadUrl(url);
    }
}
