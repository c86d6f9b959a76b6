/*
 * Hosts an ad page in a WebView and links it to native video playback in both directions. loadAd
 * installs a page client and wires a JsBridge whose listener records callback ids and commands
 * from the page. It then registers the bridge and loads the ad URL. Playback callbacks from
 * MediaCallback and visibility changes of the view go back to the page as JsEvent callbacks,
 * addressed to the ids the page registered and posted through sendEvent. Play, pause and release
 * commands go out through JsVideoBridge, and conversion requests through AdsConvertListener;
 * releaseView detaches the view and drops these links.
 */
package com.vivo.mobilead.unified.base.view.webbridge;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdTrackReporter;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadPool;
import com.vivo.mobilead.video.MediaCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.Report.EventSource;
import com.vivo.mobilead.web.AdWebViewClient;
import com.vivo.ad.model.AdInfo;

import ooo0o.O0O0o.O0O0o.ooooo0o.ooooo0o.O0O0o_2;
import ooo0o.O0O0o.O0O0o.ooooo0o.ooooo0o.ooooo0o;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoWebView extends CommonWebView implements S2View, MediaCallback {


    /**
     * Holds the last computed visibility, which is compared against a freshly computed state so
     * that only changes reach the page.
     */
    private boolean visible;
    /**
     * Holds the callback id from registerVisibilityStateChange. Visibility changes are sent only
     * while it is set, and loadAd clears it.
     */
    private String trackId;

    private JsBridge jsBridge;
    /**
     * Holds the callback id from registerVideoStateChange. When it is set, every playback state
     * and progress update is sent to it.
     */
    private String callbackId;
    /**
     * endCallbackId, endPosition and endReported form a one-shot alert. requestVideoCallback sets
     * the id and target position and rearms the alert, and onVideoProgress fires it once when
     * playback reaches the target.
     */
    private String endCallbackId;

    private boolean loadError;
    private boolean pageFinished;
    private boolean dataSent;
    private boolean endReported;
    private long endPosition;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * view. sendEvent posts to it, so scripts are evaluated on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Holds the last position from onVideoProgress and stays -1 until the first tick. Pause,
     * resume, completion and error report this value.
     */
    private long position = -1;

    private String defaultTag = ooooo0o.ooooo0o(new byte[]{}, 236);
    private String defaultKey = ooooo0o.ooooo0o(new byte[]{}, 228);
    private String defaultLabel = ooooo0o.ooooo0o(new byte[]{}, 197);

    public VideoWebView(Context context, boolean cacheEnabled) {
        super(context, cacheEnabled);
    }

    public boolean isLoadError() {
        return loadError;
    }

    /**
     * Ready means the page has finished loading and the ad data has been handed to the page
     * through getAdsData; either one alone is not enough.
     */
    public boolean isReady() {
        return pageFinished && dataSent;
    }

    /**
     * Removes the view from its parent and cuts the links to the page. With the bridge listener
     * cleared, later script calls are ignored. With the video bridge and convert listener null,
     * queued pool tasks skip their calls. The JavaScript interface stays registered and the
     * WebView is not destroyed here.
     */
    public void releaseView() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }

        if (jsBridge != null) {
            jsBridge.setListener(null);
        }

        jsVideoBridge = null;
        adsConvertListener = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Visible means the view itself is VISIBLE, its window has focus and is visible, and the
        // view is attached; losing any one of these counts as hidden. The same test runs in all
        // five lifecycle hooks.
        boolean now = getVisibility() == View.VISIBLE && hasWindowFocus()
                && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (now != visible) {
            visible = now;
            sendVisibilityState(visible);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        boolean now = getVisibility() == View.VISIBLE && hasWindowFocus()
                && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (now != visible) {
            visible = now;
            sendVisibilityState(visible);
        }
    }


    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This hook uses the visibility value passed in instead of getVisibility(); the other
        // conditions match the shared test.
        boolean now = visibility == View.VISIBLE && hasWindowFocus()
                && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (now != visible) {
            visible = now;
            sendVisibilityState(visible);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        boolean now = getVisibility() == View.VISIBLE && hasWindowFocus()
                && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();
        if (now != visible) {
            visible = now;
            sendVisibilityState(visible);
        }

    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        boolean now = getVisibility() == View.VISIBLE && hasWindowFocus()
                && getWindowVisibility() == View.VISIBLE && isAttachedToWindow();

        if (now != visible) {
            visible = now;
            sendVisibilityState(visible);
        }
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoCompletion() {
        if (callbackId != null) {
            // Completion reports the last progress position, so it carries -1 if no progress tick
            // has arrived.
            sendEvent(new JsEvent().setType(JsEvent.EventType.CALLBACK)
                    .setParam(new JsEvent.EventParam(JsEvent.EventKind.SUCCESS,
                            new JsEvent.VideoTimeParam(JsEvent.VideoStateType.COMPLETE, position).toJson()))
                    .setCallbackId(callbackId));
        }
    }

    @Override
    public void onVideoStop() {
        if (callbackId != null) {
            // Stop and start always report position 0 rather than the tracked position.
            sendEvent(new JsEvent().setType(JsEvent.EventType.CALLBACK)
                    .setParam(new JsEvent.EventParam(JsEvent.EventKind.SUCCESS,
                            new JsEvent.VideoTimeParam(JsEvent.VideoStateType.STOP, 0).toJson()))
                    .setCallbackId(callbackId));
        }
    }

    @Override
    public void onVideoStart() {
        if (callbackId != null) {
            sendEvent(new JsEvent().setType(JsEvent.EventType.CALLBACK)
                    .setParam(new JsEvent.EventParam(JsEvent.EventKind.SUCCESS,
                            new JsEvent.VideoTimeParam(JsEvent.VideoStateType.PLAYING, 0).toJson()))
                    .setCallbackId(callbackId));
        }
    }

    @Override
    public void onVideoResume() {
        if (callbackId != null) {
            sendEvent(new JsEvent().setType(JsEvent.EventType.CALLBACK).setParam(new JsEvent.EventParam(JsEvent.EventKind.SUCCESS, new JsEvent.VideoTimeParam(JsEvent.VideoStateType.PLAYING, position).toJson())).setCallbackId(callbackId));
        }
    }


    @Override
    public void onVideoPause() {
        if (callbackId != null) {
            sendEvent(new JsEvent().setType(JsEvent.EventType.CALLBACK)
                    .setParam(new JsEvent.EventParam(JsEvent.EventKind.SUCCESS,
                            new JsEvent.VideoTimeParam(JsEvent.VideoStateType.PAUSE, position).toJson()))
                    .setCallbackId(callbackId));
        }
    }

    @Override
    public void onBufferUpdate(int percent) {

    }

    @Override
    public void onVideoProgress(long position, long duration) {
        // The position is stored before sending, so later pause, resume and error events reuse it.
        this.position = position;
        if (callbackId != null) {
            sendEvent(new JsEvent().setType(JsEvent.EventType.CALLBACK)
                    .setParam(new JsEvent.EventParam(JsEvent.EventKind.SUCCESS,
                            new JsEvent.VideoTimeParam(JsEvent.VideoStateType.PLAYING, position).toJson()))
                    .setCallbackId(callbackId));
        }
        // The end alert needs a registered id, a positive target and an unreported state. For
        // example, with endPosition 5000, ticks at 4800, 5100 and 5300 fire it only at 5100.
        if (!endReported && endCallbackId != null && endPosition > 0
                && position >= endPosition) {
            endReported = true;
            sendEvent(new JsEvent().setParam(new JsEvent.EventParam(JsEvent.EventKind.SUCCESS, null))
                    .setCallbackId(endCallbackId)
                    .setType(JsEvent.EventType.CALLBACK));
        }
    }

    @Override
    public void onVideoError(int errorCode, int extraCode, String extra) {
        if (callbackId != null) {
            // Errors go out with the SUCCESS kind and the ERROR state. The error codes are not
            // passed to the page.
            sendEvent(new JsEvent().setType(JsEvent.EventType.CALLBACK)
                    .setParam(new JsEvent.EventParam(JsEvent.EventKind.SUCCESS,
                            new JsEvent.VideoTimeParam(JsEvent.VideoStateType.ERROR, position).toJson()))
                    .setCallbackId(callbackId));
        }
    }

    private void sendVisibilityState(boolean visible) {
        // Without a registered trackId nothing is sent. A change that happened before registration
        // is not replayed afterwards, because the caller has already updated visible.
        if (trackId != null) {
            JsEvent jsEvent = new JsEvent();
            jsEvent.setCallbackId(trackId);
            jsEvent.setParam(new JsEvent.EventParam(JsEvent.EventKind.SUCCESS,
                    new JsEvent.VisibilityParam(visible ? JsEvent.VisibilityType.VISIBLE : JsEvent.VisibilityType.INVISIBLE).toJson()));
            jsEvent.setType(JsEvent.EventType.CALLBACK);
            sendEvent(jsEvent);
        }

    }

    private JsVideoBridge jsVideoBridge;

    public interface JsVideoBridge {
        void play();

        void pause();

        void release();
    }

    public void setJSVideoBridge(JsVideoBridge jsVideoBridge) {
        this.jsVideoBridge = jsVideoBridge;
    }


    public interface AdsConvertListener {
        void onAdsResult(boolean isAppAd, AdClickInfo clickInfo);
    }

    private AdsConvertListener adsConvertListener;

    public void setOnAdsConvertListener(AdsConvertListener listener) {
        this.adsConvertListener = listener;
    }


    public void loadAd(final AdInfo model, final String codeId) {
        // Without web info there is no URL or data to load, so the call returns with nothing
        // changed.
        if (model == null || model.getWebInfo() == null) {
            return;
        }
        isCookieAccess = model.getConfig().isCookieAccess();
        // Only pageFinished and trackId are reset here. dataSent, loadError, callbackId and the
        // end alert keep their values from any earlier load on this view.
        pageFinished = false;
        trackId = null;
        setBackgroundColor(Color.TRANSPARENT);

        // The client flags page completion and load errors, and onReceivedError also reports a
        // track event for this ad and code id.
        setWebViewClient(new AdWebViewClient(getContext(), this, this, model.getSource(), false) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinished = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
                AdTrackReporter.report(model, codeId, 4, 2);
            }
        });

        jsBridge = new JsBridge();
        jsBridge.setListener(new JsBridge.JsBridgeListener() {


            @Override
            public void onRequestVideoCallback(final JsMessage jsMessage) {
                // Rearms the end alert with a target position read from the message data and with
                // the message's callback id. A target of zero or less leaves the alert disabled.
                endReported = false;
                endPosition = JsonParserUtil.getLong(ooooo0o.ooooo0o(new byte[]{}, 20), jsMessage.getData());
                endCallbackId = jsMessage.getCallbackId();
            }

            @Override
            public void onGetAdsData(JsMessage jsMessage) {
                // Replies to the page's callback id with the ad's data JSON wrapped in an object.
                // If that text does not parse as a JSON object, the page receives an ERROR
                // callback and the view is marked as failed to load.
                try {
                    String dataStr = "";
                    if (model.getWebInfo() != null) {
                        dataStr = model.getWebInfo().getDataJson();
                    }

                    JSONObject param = new JSONObject();
                    param.put(O0O0o_2.ooooo0o(new byte[]{}, 142), new JSONObject(dataStr));
                    JsEvent event = new JsEvent()
                            .setParam(new JsEvent.EventParam(JsEvent.EventKind.SUCCESS, param))
                            .setType(JsEvent.EventType.CALLBACK)
                            .setCallbackId(jsMessage.getCallbackId());
                    sendEvent(event);
                    // The flag is set once the event is queued, not once the page has run it.
                    dataSent = true;
                } catch (JSONException e) {
                    JsEvent event = new JsEvent().setParam(new JsEvent.EventParam(JsEvent.EventKind.ERROR, null))
                            .setType(JsEvent.EventType.CALLBACK)
                            .setCallbackId(jsMessage.getCallbackId());
                    sendEvent(event);
                    loadError = true;
                }
            }

            @Override
            public void onAdsConvert(final JsMessage jsMessage) {
                // The work runs on the thread pool, off the script thread, and reads
                // adsConvertListener only when it runs.
                ThreadPool.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        JSONObject object = null;
                        object = jsMessage.getData();
                        // An action value of 0 is passed on as an app ad (isAppAd true); any other
                        // value is passed on as false.
                        int action = JsonParserUtil.getInt(O0O0o_2.ooooo0o(new byte[]{}, 104), object);
                        if (adsConvertListener != null)
                            adsConvertListener.onAdsResult(action == 0, new AdClickInfo().setView(VideoWebView.this));
                    }
                });
            }

            @Override
            public void onSendTrack(JsMessage jsMessage) {
                JSONObject object = null;
                object = jsMessage.getData();
                // Sends the event name and the nested object as text to the ad event reporter,
                // tagged as coming from the web. An absent nested object is sent as an empty
                // string.
                String event = JsonParserUtil.getString(O0O0o_2.ooooo0o(new byte[]{}, 24), object);
                object = jsMessage.getData();
                object = JsonParserUtil.getObject(ooooo0o.ooooo0o(new byte[]{}, 107), object);
                String jsonStr = "";
                if (object != null) {
                    jsonStr = object.toString();
                }
                AdEventReporter.reportEvent(model, EventSource.WEB, codeId, event, jsonStr, null, null);
            }

            @Override
            public void onSetVideoState(final JsMessage jsMessage) {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object = null;
                        object = jsMessage.getData();
                        // State 0 pauses and state 1 plays. A missing key reads as -1 and, like
                        // any other value, does nothing.
                        int state = JsonParserUtil.getInt(O0O0o_2.ooooo0o(new byte[]{}, 177), object, -1);
                        if (state == 0) {
                            //暂停
                            if (jsVideoBridge != null) {
                                jsVideoBridge.pause();
                            }
                        } else if (state == 1) {
                            //播放
                            if (jsVideoBridge != null) {
                                jsVideoBridge.play();
                            }
                        }
                    }
                });

            }

            @Override
            public void onCloseWebview(JsMessage jsMessage) {
                // Only the video bridge is released; this view is not removed here.
                ThreadPool.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (jsVideoBridge != null) {
                            jsVideoBridge.release();
                        }
                    }
                });
            }

            @Override
            public void onRegisterVisibilityChange(final JsMessage jsMessage) {
                // Each registration replaces the previous id, so only the most recent page
                // callback receives visibility events.
                trackId = jsMessage.getCallbackId();
            }

            @Override
            public void onRegisterVideoStateChange(final JsMessage jsMessage) {
                // A new registration replaces the previous id, so state updates go only to the
                // latest callback.
                callbackId = jsMessage.getCallbackId();
            }

        });

        // The bridge is added before loadUrl so that the page loaded by that call can reach it
        // under the given name.
        addJavascriptInterface(jsBridge, ooooo0o.ooooo0o(new byte[]{}, 235));
        loadUrl(model.getWebInfo().getUrl());

    }



    // Delivers the event to the page's script on the handler's thread.
    public void sendEvent(final JsEvent event) {
        // Null events are ignored. Because the work is posted, callers on the JavaScript bridge
        // thread or the thread pool can call this directly, and events run in the order they were
        // posted.
        if (event != null) {
            handler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // The script is the event's JSON placed between two fixed fragments. The
                    // result callback is null, so nothing is learned about whether the page
                    // handled the event.
                    evaluateJavascript(O0O0o_2.ooooo0o(new byte[]{}, 195) + event.toJsonString() + O0O0o_2.ooooo0o(new byte[]{}, 22), null);
                }
            });
        }
    }

}
