/*
 * Receives calls from script in the loaded page and forwards each one to a single
 * JsBridgeListener. Every JSON string argument is turned into a JsMessage and passed to the
 * listener method that matches the entry point. The host registers an instance with
 * addJavascriptInterface and sets the listener; while the listener is null, every entry point does
 * nothing. WebView invokes these methods on its own background thread, so the listener callbacks
 * run there and not on the UI thread.
 */
package com.vivo.mobilead.unified.base.view.webbridge;

import android.webkit.JavascriptInterface;

import com.vivo.mobilead.util.LogUtil;

import ooo0o.O0O0o.O0O0o.ooooo0o.ooooo0o.O0O0o_2;
import ooo0o.O0O0o.O0O0o.ooooo0o.ooooo0o.ooooo0o;

import org.json.JSONException;
import org.json.JSONObject;

// Entry points called from the page's JavaScript; each parses the message and hands it to the listener.
public class JsBridge {

    /**
     * This is the only consumer of incoming messages. When it is null, a message is dropped
     * without being parsed, so malformed JSON is not logged either.
     */
    private JsBridgeListener listener;

    @JavascriptInterface
    public void requestVideoCallback(String message) {
        // Only JSONException is caught here, so a runtime exception thrown by the listener leaves
        // this method instead of being logged.
        try {
            if (listener != null) {
                listener.onRequestVideoCallback(new JsMessage(new JSONObject(message)));
            }
        } catch (JSONException e) {
            // The error is logged together with the exception and the call returns normally.
            LogUtil.error(O0O0o_2.ooooo0o(new byte[]{}, 31),
                    ooooo0o.ooooo0o(new byte[]{}, 5), e);
        }
    }

    @JavascriptInterface
    public void reduceTime(String message) {

    }

    @JavascriptInterface
    public void getAdsData(String message) {
        // This entry point catches any Exception, so failures inside onGetAdsData are logged as
        // well, unlike the JSONException-only handlers.
        try {
            if (listener != null) {
                listener.onGetAdsData(new JsMessage(new JSONObject(message)));
            }
        } catch (Exception e) {
            LogUtil.error(ooooo0o.ooooo0o(new byte[]{}, 126),
                    O0O0o_2.ooooo0o(new byte[]{}, 13), e);
        }

    }

    @JavascriptInterface
    public void adsConvert(String message) {
        try {
            if (listener != null) {
                listener.onAdsConvert(new JsMessage(new JSONObject(message)));
            }
        } catch (JSONException e) {
            LogUtil.error(O0O0o_2.ooooo0o(new byte[]{}, 184),
                    ooooo0o.ooooo0o(new byte[]{}, 154), e);
        }
    }

    @JavascriptInterface
    public void sendTrack(String message) {
        try {
            if (listener != null) {
                listener.onSendTrack(new JsMessage(new JSONObject(message)));
            }
        } catch (JSONException e) {
            LogUtil.error(O0O0o_2.ooooo0o(new byte[]{}, 61),
                    ooooo0o.ooooo0o(new byte[]{}, 205), e);
        }
    }

    @JavascriptInterface
    public void setVideoState(String message) {
        try {
            if (listener != null) {
                listener.onSetVideoState(new JsMessage(new JSONObject(message)));
            }
        } catch (JSONException e) {
            LogUtil.error(O0O0o_2.ooooo0o(new byte[]{}, 30),
                    ooooo0o.ooooo0o(new byte[]{}, 36), e);
        }

    }

    @JavascriptInterface
    public void closeWebview(String message) {
        try {
            if (listener != null) {
                listener.onCloseWebview(new JsMessage(new JSONObject(message)));
            }
        } catch (JSONException e) {
            LogUtil.error(O0O0o_2.ooooo0o(new byte[]{}, 56),
                    O0O0o_2.ooooo0o(new byte[]{}, 192), e);
        }
    }

    @JavascriptInterface
    public void registerVisibilityStateChange(String message) {
        try {
            if (listener != null) {
                listener.onRegisterVisibilityChange(new JsMessage(new JSONObject(message)));
            }
        } catch (JSONException e) {
            LogUtil.error(O0O0o_2.ooooo0o(new byte[]{}, 134),
                    O0O0o_2.ooooo0o(new byte[]{}, 112), e);
        }
    }

    @JavascriptInterface
    public void registerVideoStateChange(String message) {
        try {
            if (listener != null) {
                listener.onRegisterVideoStateChange(new JsMessage(new JSONObject(message)));
            }
        } catch (JSONException e) {
            LogUtil.error(O0O0o_2.ooooo0o(new byte[]{}, 10),
                    O0O0o_2.ooooo0o(new byte[]{}, 157), e);
        }
    }

    /**
     * Passing null detaches the listener. Each JavaScript method reads this field on every call,
     * so a replacement takes effect from the next message.
     */
    public void setListener(JsBridgeListener listener) {
        this.listener = listener;
    }


    /**
     * Each method receives the parsed message from the JsBridge method of the matching name, and
     * runs on the thread WebView uses for script calls.
     */
    public interface JsBridgeListener {
        void onRequestVideoCallback(JsMessage jsMessage);

        void onGetAdsData(JsMessage jsMessage);

        void onAdsConvert(JsMessage jsMessage);

        void onSendTrack(JsMessage jsMessage);

        void onSetVideoState(JsMessage jsMessage);

        void onCloseWebview(JsMessage jsMessage);

        void onRegisterVisibilityChange(JsMessage jsMessage);

        void onRegisterVideoStateChange(JsMessage jsMessage);
    }


}
