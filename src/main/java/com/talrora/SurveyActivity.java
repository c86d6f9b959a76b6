/*
 * Hosts a web survey in a WebView and reports to SurveyResultDispatcher whether it was submitted.
 * onCreate binds the view, reads the page URL from an intent extra, then configures the WebView
 * and loads the page. Without a URL it shows a toast whose text depends on the device language and
 * finishes. The page reports back through a JavaScript bridge whose string argument decides the
 * submitted flag. onPause dispatches false whenever that flag is not set, so the flag is shared
 * state between the bridge callback and the lifecycle.
 */
package com.talrora;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tz.xqtwodmj.vivo.R;

import app.strings.StringDecoder;
import sdk.strings.codec.impl.decode.TextDecoder;
import app.asset.crypto.AppLogger;
import sdk.base.survey.SurveyResultDispatcher;

public class SurveyActivity extends AppCompatActivity {
    public WebView webView;
    public String pageUrl;
    public String logTag = TextDecoder.decode(new byte[]{}, 134);
    public boolean submitted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        // This order matters. setupWebView dereferences webView and branches on pageUrl, so both
        // must be set before it runs.
        findViews();
        pageUrl = getIntent().getStringExtra(TextDecoder.decode(new byte[]{}, 125));
        setupWebView();
        submitted = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen without a recorded submission reports false. This can happen on every
        // pause, and also after the bridge has already dispatched false for a message that did not
        // mean "submitted".
        if (!submitted) {
            SurveyResultDispatcher.getInstance().dispatchResponse(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);//是否可访问Content Provider的资源，默认值 true
        webSettings.setAllowFileAccess(true);    //是否可访问本地文件，默认值 true
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes DescriptionBridge to page script under a decoded name. The page can only call it
        // because JavaScript is enabled on the line above.
        webView.addJavascriptInterface(new DescriptionBridge(), TextDecoder.decode(new byte[]{}, 55));
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP resources. The setting exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Safe Browsing can only be toggled from API 26.
            webSettings.setSafeBrowsingEnabled(true);
        }
        // With a URL, the page loads. Without one, the toast text is chosen by comparing the
        // device language with a decoded code, for example one text for a match and the other for
        // any other language, and the activity then finishes.
        if (null != pageUrl) {
            webView.loadUrl(pageUrl);
        } else {
            String defaultUrl = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 145)) ? TextDecoder.decode(new byte[]{}, 134) : TextDecoder.decode(new byte[]{}, 242);
            Toast.makeText(this, defaultUrl , Toast.LENGTH_SHORT).show();
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView instead of being handed to another
                // app. Returning true tells WebView the navigation was handled here.
                view.loadUrl(url);
                return true;
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse returnedVal = super.shouldInterceptRequest(view, request);
                return returnedVal;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, including pages reached through in-view
                // navigation.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 175));
                super.onPageFinished(view, url);
            }
        });
    }
    public final void findViews() {
        webView = (WebView) findViewById(R.id.game_webview_survey);
    }
    /**
     * Bridge calls arrive on a WebView background thread, not the UI thread, so submitted is
     * written there and read later in onPause.
     */
    public final class DescriptionBridge {
        @JavascriptInterface
        public void showDescription(String str) {
            AppLogger.debugMessage(logTag, TextDecoder.decode(new byte[]{}, 217) + pageUrl + TextDecoder.decode(new byte[]{}, 210) + str);
            // Only an exact match with the decoded submit value counts as a submission, and any
            // other string records false. str must be non-null, because equals is called on it.
            boolean sentSubmitFlag = str.equals(TextDecoder.decode(new byte[]{}, 193));
            // The flag is stored before dispatching so that a later onPause skips its false report
            // after a successful submit.
            submitted = sentSubmitFlag;
            SurveyResultDispatcher.getInstance().dispatchResponse(sentSubmitFlag);
        }
    }
}
