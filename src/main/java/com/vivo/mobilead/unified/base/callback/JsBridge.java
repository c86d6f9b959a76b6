package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/** The light-component page's script interface: it keeps the page and the listener its calls go to. */
public class JsBridge {
    private final Context context;
    private final WebView webView;
    private final LightComponentsListener listener;

    public JsBridge(Context context, WebView webView, LightComponentsListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }
}
