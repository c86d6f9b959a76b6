/*
 * Hosts a web page inside a host Activity for login and payment flows. onCreate builds a
 * full-screen WebView with an error text and a progress bar over it, sets up its clients, reads
 * the page type and start URL from the launch params, and loads that URL. Page scripts call back
 * through JsBridge, whose methods check currentUrl with isTrustedUrl before acting. currentUrl is
 * written by the WebView callbacks and by loadUrl, and read on the JavaScript bridge thread.
 * onDestroy reports a cancelled login or ends a pending payment, depending on pageType, then tears
 * down the WebView.
 */
package com.vivo.unionsdk.url;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.sdkplugin.mask.PluginManager;
import com.vivo.unionsdk.account.AccountStateManager;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.pay.VivoPayManager;
import com.vivo.unionsdk.ui.BaseActivityHandler;
import app.ui.view.ViewUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * BaseActivityHandler supplies activity and params and forwards the lifecycle calls. onCreate must
 * run before anything else, because it creates webView, errorView and progressBar, which the other
 * methods use without null checks.
 */
public class WebViewActivity extends BaseActivityHandler {
    private static final int REQUEST_CODE_PERMISSION_MISSION = 9527;
    /**
     * Set from launch params in onCreate. When true, pressing back on the first history entry
     * kills the process.
     */
    private boolean closeProcessOnExit = false;
    /**
     * Set by the bridge clearHistory with a nonzero delay. doUpdateVisitedHistory consumes and
     * resets it on the next navigation.
     */
    private boolean historyClearPending;
    /**
     * Set when the page reports a login. notifyPageClosed reads it so that a login page closed
     * without a login is reported as a failure.
     */
    private boolean loggedIn;
    private ProgressBar progressBar;
    /**
     * Stays -1 when the param is missing or not a number. notifyPageClosed treats 0 as a login
     * page and 1 as a payment page.
     */
    private int pageType = -1;
    /**
     * Start URL after the extra query params were appended. It is reused to report device info
     * again after a logout.
     */
    private String url;
    /**
     * Volatile because the UI thread writes it in WebView callbacks and the JavaScript bridge
     * thread reads it.
     */
    private volatile String currentUrl;
    private TextView errorView;
    private WebView webView;

    public WebViewActivity(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    // Only network URLs without user info whose host matches a trusted suffix are accepted.
    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] trustedHost = {};
        Uri uri = Uri.parse(url);
        // URLs with user info are refused, because text before '@' can make an address look as if
        // it names a trusted host.
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 66), StringDecryptor.decrypt(new byte[]{}, 95) + host);
        // A host containing the marker string is rejected at once. Otherwise the host must end
        // with one of the trustedHost entries, compared by endsWith. For example, with an entry of
        // example.com, host a.example.com matches and example.com.other.net does not.
        if (!host.contains(StringDecryptor.decrypt(new byte[]{}, 151))) {
            for (int i = 0; i < trustedHost.length; i++) {
                if (host.endsWith(trustedHost[i])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private void buildLayout() {
        // Soft input mode 16 is adjust-resize, so the page shrinks instead of being covered when
        // the keyboard opens.
        getWindow().setSoftInputMode(16);
        RelativeLayout parentLayout = new RelativeLayout(this.activity);
        this.webView = new WebView(this.activity);
        // The WebView and the error view both fill the parent. The error view is added second, so
        // it draws on top of the page.
        parentLayout.addView(this.webView, new RelativeLayout.LayoutParams(-1, -1));
        this.errorView = new TextView(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(13);
        parentLayout.addView(this.errorView, layoutParams);
        this.errorView.setText(StringDecoder.decode(new byte[]{}, 105));
        this.errorView.setBackgroundColor(-1);
        this.errorView.setGravity(17);
        // The error view starts GONE. It is shown only by onReceivedError, and only for main-frame
        // failures.
        this.errorView.setVisibility(8);
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the error view is hidden, touches pass through to the page. While it is
                // shown, every touch is consumed, and lifting the finger (ACTION_UP) hides it and
                // reloads, which gives tap-to-retry.
                if (WebViewActivity.this.errorView.getVisibility() != 0) {
                    return false;
                }
                if (event.getAction() == 1) {
                    WebViewActivity.this.errorView.setVisibility(8);
                    if (WebViewActivity.this.webView != null) {
                        WebViewActivity.this.webView.reload();
                    }
                }
                return true;
            }
        });
        // Added last so it sits above both views as a 2dp strip across the top. The page start and
        // finish callbacks toggle its visibility, and onProgressChanged sets its value.
        this.progressBar = new ProgressBar(this.activity, null, 16842872);
        parentLayout.addView(this.progressBar, new RelativeLayout.LayoutParams(-1, ViewUtils.dpToPx(this.activity, 2.0f)));
        this.activity.setContentView(parentLayout);
    }

    private void configureWebView() {
        WebSettings settings = this.webView.getSettings();
        // JavaScript must be on for pages to call the JsBridge methods.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(-1);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecryptor.decrypt(new byte[]{}, 180));
        settings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(2);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // These named interfaces are removed before any page loads, so scripts cannot reach them.
        this.webView.removeJavascriptInterface(StringDecryptor.decrypt(new byte[]{}, 221));
        this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 154));
        this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 18));
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (WebViewActivity.this.historyClearPending && WebViewActivity.this.webView != null) {
                    WebViewActivity.this.historyClearPending = false;
                    WebViewActivity.this.webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String msg = StringDecoder.decode(new byte[]{}, 214) + url;
                LOG.d(StringDecryptor.decrypt(new byte[]{}, 163), msg);
                WebViewActivity.this.progressBar.setVisibility(8);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Redirects and script navigations also pass through here, so currentUrl follows
                // the page whose scripts may call the bridge.
                WebViewActivity.this.currentUrl = url;
                WebViewActivity.this.progressBar.setVisibility(0);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures replace the page; a failed image or script is ignored.
                // The fallback URL is loaded over the broken page before the error view is shown
                // on top.
                if (request.isForMainFrame()) {
                    view.loadUrl(StringDecryptor.decrypt(new byte[]{}, 37));
                    WebViewActivity.this.errorView.setVisibility(0);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                String msg = StringDecoder.decode(new byte[]{}, 254) + url;
                LOG.d(StringDecryptor.decrypt(new byte[]{}, 229), msg);
                // An allowed network URL is loaded here by hand so that a header built from the
                // current page can be attached. Returning true stops the WebView from also loading
                // it itself.
                if (URLUtil.isNetworkUrl(url)) {
                    if (!UrlHostChecker.isAllowedUrl(url)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 7));
                        return false;
                    }
                    WebViewActivity.this.currentUrl = url;
                    String pageUrl = view.getUrl();
                    LOG.d(StringDecoder.decode(new byte[]{}, 118), StringDecryptor.decrypt(new byte[]{}, 148) + pageUrl);
                    // With no current page there is no value for the header, so the URL loads
                    // without extra headers.
                    if (TextUtils.isEmpty(pageUrl)) {
                        view.loadUrl(url);
                    } else {
                        Map<String, String> headers = new HashMap<>();
                        try {
                            // The header value is the current page URL as cleaned by
                            // UrlHelpers.getPureUrl. If building it or loading with it throws, the
                            // load is retried without headers.
                            String referer = UrlHelpers.getPureUrl(view.getUrl());
                            headers.put(StringDecoder.decode(new byte[]{}, 219), referer);
                            view.loadUrl(url, headers);
                        } catch (Exception e) {
                            LOG.d(StringDecryptor.decrypt(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 17), e);
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }
                // Non-network schemes are sent out as an Intent with the resulting action. If no
                // handler exists, the exception is caught and logged, and true is still returned
                // so the WebView does not try the URL itself.
                String action = StringDecryptor.decrypt(new byte[]{}, 66);
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(action, uri);
                    WebViewActivity.this.activity.startActivity(intent);
                } catch (Exception e) {
                    String msg3 = e.getMessage();
                    LOG.d(StringDecryptor.decrypt(new byte[]{}, 144), msg3);
                }
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                WebViewActivity.this.progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to an external browser. If the download URL is the page now
                // shown, the WebView steps back to the previous entry.
                Helpers.openByBrowser(WebViewActivity.this.activity, url);
                if (TextUtils.equals(url, WebViewActivity.this.webView.getUrl())) {
                    WebViewActivity.this.webView.goBack();
                }
            }
        });
    }

    private void notifyPageClosed() {
        // A login page closed without a login dispatches result 1 with no account info. A payment
        // page closed while a payment is running ends that payment through the pay manager.
        if (this.pageType == 0) {
            if (!this.loggedIn) {
                AccountStateManager.getInstance().dispatchLoginResult(1, null, -1);
            }
        } else if (this.pageType == 1 && VivoPayManager.getInstance().isPaying()) {
            VivoPayManager.getInstance().finishPay(this.activity);
        }
    }

    public void loadUrl(String url) {
        // An empty URL does nothing. An untrusted URL is never loaded and one script interface is
        // removed. A trusted URL gets the JsBridge attached before loading, so scripts on the
        // first page can use it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isTrustedUrl(url)) {
            if (this.webView != null) {
                this.webView.removeJavascriptInterface(StringDecryptor.decrypt(new byte[]{}, 16));
                return;
            }
            return;
        }
        if (this.webView != null) {
            this.webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 82));
            Map<String, String> additionParams = new HashMap<>();
            additionParams.put(StringDecryptor.decrypt(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 40));
            String url2 = UrlHelpers.appendParams(url, additionParams);
            // url and currentUrl both hold the URL with params appended, so later bridge checks
            // see the exact address that was loaded.
            this.url = url2;
            WebCookieUtils.reportDeviceInfo(this.activity, url2);
            this.currentUrl = this.url;
            this.webView.loadUrl(this.url);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The no-title window feature must be requested before setContentView runs in buildLayout,
        // or Android throws.
        this.activity.requestWindowFeature(1);
        buildLayout();
        // Order matters: configureWebView needs the WebView that buildLayout made, and loadUrl
        // needs the clients set. pageType is parsed here but only read in onDestroy.
        configureWebView();
        setPageType(this.params.get(StringDecryptor.decrypt(new byte[]{}, 47)));
        loadUrl(this.params.get(StringDecryptor.decrypt(new byte[]{}, 114)));
        // closeProcessOnExit stays false unless the param is present. Boolean.parseBoolean gives
        // true only for "true", ignoring case, so any other text also gives false.
        if (!TextUtils.isEmpty(this.params.get(StringDecoder.decode(new byte[]{}, 59)))) {
            this.closeProcessOnExit = Boolean.parseBoolean(this.params.get(StringDecoder.decode(new byte[]{}, 64)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back walks the page history first. Only on the first entry does it leave, killing the
        // process first when closeProcessOnExit is set.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        if (this.closeProcessOnExit) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The result is sent before teardown. The WebView is detached from its parent before
        // destroy, and webView is set to null so later touch or bridge code that checks for null
        // skips it.
        notifyPageClosed();
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] str, int[] iArr) {
        super.onRequestPermissionsResult(requestCode, str, iArr);
        if (requestCode == REQUEST_CODE_PERMISSION_MISSION && iArr.length > 0) {
            int grantResult = iArr[0];
        }
    }

    @Override
    public void onResume() {
        try {
            // Forces portrait on every resume. Any exception from querying or setting the
            // orientation is only logged.
            if (this.activity.getRequestedOrientation() != 1) {
                this.activity.setRequestedOrientation(1);
            }
        } catch (Exception e) {
            String msg = StringDecoder.decode(new byte[]{}, 45) + e.getMessage();
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 126), msg);
        }
    }

    private void setPageType(String type) {
        try {
            // Text that is not a number leaves pageType unchanged and is only logged. For example,
            // "1" gives 1, while "pay" keeps -1.
            if (!TextUtils.isEmpty(type)) {
                this.pageType = Integer.valueOf(type);
            }
        } catch (NumberFormatException e) {
            String msg = e.toString();
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 146), msg);
        }
    }

    // Every bridge call except close is ignored unless the current page is trusted.
    public class JsBridge {

        @JavascriptInterface
        public void close() {
            WebViewActivity.this.closePage();
        }

        @JavascriptInterface
        public void onPayResult(int status, String cpOrderNumber, String vivoOrderNumber) {
            try {
                if (WebViewActivity.this.isTrustedUrl(WebViewActivity.this.currentUrl)) {
                    VivoPayManager.getInstance().onPayResult(status, cpOrderNumber, vivoOrderNumber);
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(String token) {
            try {
                // Order matters here. loggedIn is set first, so notifyPageClosed will not report a
                // failure when closePage runs. Login info and plugin registration happen on the
                // bridge thread. Then the result dispatch, session start and page close are posted
                // to the UI thread, and the cookie is saved on a worker thread.
                if (!WebViewActivity.this.isTrustedUrl(WebViewActivity.this.currentUrl)) {
                    return;
                }
                WebViewActivity.this.loggedIn = true;
                String cookie = WebCookieUtils.getCookie(token);
                final PluginInfo pluginInfo = WebCookieUtils.parseOrderInfo(token);
                AccountStateManager.getInstance().setLoginInfo(pluginInfo);
                PluginManager.getInstance().registerPlugin(WebViewActivity.this.activity.getPackageName(), pluginInfo, null);
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountStateManager.getInstance().dispatchLoginResult(0, pluginInfo, -1);
                        VivoPayManager.getInstance().initSession(token);
                        WebViewActivity.this.closePage();
                    }
                });
                // The UI task and the worker task share the same pluginInfo, and neither task
                // waits for the other.
                final String str = cookie;
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSyncManager.getInstance(WebViewActivity.this.activity).saveAccountCookie(pluginInfo, str);
                    }
                });
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (WebViewActivity.this.isTrustedUrl(WebViewActivity.this.currentUrl)) {
                    Helpers.killCurrentProcess();
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void clearHistory(int delay) {
            try {
                if (!WebViewActivity.this.isTrustedUrl(WebViewActivity.this.currentUrl)) {
                    return;
                }
                // A delay of 0 clears history at once, posted to the WebView because WebView
                // methods must run on the UI thread. Any other value, negative included, defers
                // the clear to the next doUpdateVisitedHistory.
                if (delay == 0) {
                    if (WebViewActivity.this.webView != null) {
                        WebViewActivity.this.webView.post(new Runnable() {
                            @Override
                            public void run() {
                                WebViewActivity.this.webView.clearHistory();
                            }
                        });
                    }
                } else {
                    WebViewActivity.this.historyClearPending = true;
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int success) {
            try {
                // Only success == 1 acts. Cookies are cleared through this bridge's own
                // clearAllCookie, which checks trust again. Device info is then reported again for
                // the start URL held in url.
                if (WebViewActivity.this.isTrustedUrl(WebViewActivity.this.currentUrl) && success == 1) {
                    clearAllCookie();
                    if (WebViewActivity.this.webView != null) {
                        WebCookieUtils.reportDeviceInfo(WebViewActivity.this.activity, WebViewActivity.this.url);
                    }
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String augustData, String bizData) {
            try {
                if (!WebViewActivity.this.isTrustedUrl(WebViewActivity.this.currentUrl)) {
                    return;
                }
                try {
                    // Both arguments are only logged; resumePay receives just the activity. The
                    // inner catch reports failures from the logging or resumePay calls, and the
                    // outer catch reports a failure of the trust check.
                    LOG.d(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 107) + augustData + StringDecoder.decode(new byte[]{}, 85) + bizData);
                    VivoPayManager.getInstance().resumePay(WebViewActivity.this.activity);
                } catch (Throwable e) {
                    StabilityMonitor.getInstance().reportException(e, true);
                }
            } catch (Throwable e2) {
                StabilityMonitor.getInstance().reportException(e2, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                // Untrusted pages and any thrown error both get an empty string. Otherwise the
                // token from UnionSdkCore is returned as it is.
                if (!WebViewActivity.this.isTrustedUrl(WebViewActivity.this.currentUrl)) {
                    return "";
                }
                return UnionSdkCore.getInstance().getUnionToken();
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
                return "";
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String mOpenID, boolean isOpen) {
            // This log runs before the trust check, so it records ignored calls too.
            LOG.i(StringDecoder.decode(new byte[]{}, 192), StringDecryptor.decrypt(new byte[]{}, 67));
            try {
                if (!WebViewActivity.this.isTrustedUrl(WebViewActivity.this.currentUrl)) {
                    return;
                }
                // Passes the application context, not the activity, along with the open ID and
                // flag as received.
                AntiAddictionManager.getInstance().doAntiAddiction(WebViewActivity.this.activity.getApplicationContext(), mOpenID, isOpen);
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                // Logged before the trust check, so every call is logged, even one that clears
                // nothing.
                LOG.e(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 64));
                if (WebViewActivity.this.isTrustedUrl(WebViewActivity.this.currentUrl)) {
                    WebCookieUtils.clearCookies();
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String key) {
            try {
                if (!WebViewActivity.this.isTrustedUrl(WebViewActivity.this.currentUrl)) {
                    return;
                }
                // The key goes unchanged to WebCookieUtils.reportCookies, together with the
                // activity.
                WebCookieUtils.reportCookies(WebViewActivity.this.activity, key);
            } catch (Throwable e) {
                StabilityMonitor.getInstance().reportException(e, true);
            }
        }
    }
}
