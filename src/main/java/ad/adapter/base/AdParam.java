package ad.adapter.base;

import android.text.TextUtils;

import java.util.HashMap;

import app.ad.view.NativeAd;
import app.asset.crypto.AppLogger;
import app.asset.crypto.EventReporter;
import app.report.SdkManager;

/**
 * One ad of a position: the values of its entry in the ad list, its state, and the reports of what happened to
 * it, which reach AdManager. Each report and store method has one body; its other names hand on to it.
 */
public class AdParam {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_SHOWN = 3;
    public static final int STATUS_CLOSED = 4;
    public static final int STATUS_RELOAD = 5;
    public static final int STATUS_FAILED = 6;

    public static int nextId = 1;

    public final HashMap<String, String> params;
    public int id;
    public int status = STATUS_NONE;
    public int bindState;
    public NativeAd nativeAd;
    public AdInfo failReason;
    public DismissListener dismissListener;

    public AdParam(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
        int given = getInt("id");
        this.id = given > 0 ? given : nextId++;
    }

    // ---- the values: one read and one write ----

    public String getParam(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public HashMap<String, String> getExtraParams() {
        return params;
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getParam(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getString(String key) {
        return getParam(key);
    }

    public String getConfigString(String key) {
        return getParam(key);
    }

    public String getCustomParam(String key) {
        return getParam(key);
    }

    public int getIntParam(String key) {
        return getInt(key);
    }

    public void putParam(String key, String value) {
        setParam(key, value);
    }

    public void putExtra(String key, String value) {
        setParam(key, value);
    }

    public void putCustomParam(String key, String value) {
        setParam(key, value);
    }

    public void putValue(String key, String value) {
        setParam(key, value);
    }

    public void setDelayMillis(String key, String value) {
        setParam(key, value);
    }

    public void setSlotKey(String key) {
        setParam("slotKey", key);
    }

    public void setRawSlotKey(String key) {
        setParam("rawSlotKey", key);
    }

    public void setBindState(int state) {
        this.bindState = state;
    }

    // ---- what the entry names ----

    public int getId() {
        return id;
    }

    public int getAdId() {
        return getId();
    }

    public int getIndex() {
        return getId();
    }

    public String getName() {
        return getParam("name");
    }

    public String getPositionName() {
        return getName();
    }

    public String getSlotName() {
        return getName();
    }

    public String getAdName() {
        return getName();
    }

    public String getPositionId() {
        return getParam("positionId");
    }

    public String getAdUnitId() {
        return getPositionId();
    }

    public String getAdType() {
        return getParam("adType");
    }

    public String getShowType() {
        return getParam("showType");
    }

    public String getAction() {
        return getParam("action");
    }

    public String getOpenType() {
        return getParam("openType");
    }

    public String getNextPosition() {
        return getParam("nextPosition");
    }

    public String getAdSdkId() {
        return getParam("sdk");
    }

    public String getSourceName() {
        return getAdSdkId();
    }

    public String getAdSource() {
        return getAdSdkId();
    }

    public String getSlotId() {
        return getParam("slotId");
    }

    public String getAppKey() {
        return getParam("appKey");
    }

    public String getDialogClass() {
        return getParam("dialogClass");
    }

    public int getStyleType() {
        return getInt("styleType");
    }

    public int getAdStyle() {
        return getStyleType();
    }

    public int getDialogStyle() {
        return getStyleType();
    }

    public int getDisplayMode() {
        return getInt("displayMode");
    }

    public String getPosition() {
        return getParam("position");
    }

    public String getAdUrl() {
        return getParam("adUrl");
    }

    public String getRequestId() {
        return getParam("requestId");
    }

    public String getContent() {
        return getParam("content");
    }

    public String getEventKey(String event) {
        return getName() + event;
    }

    public String isShowCloseButton(String event) {
        return getEventKey(event);
    }

    public String getEventParams() {
        return getPositionId();
    }

    public String getTimeoutSeconds() {
        return getEventParams();
    }

    public DismissListener getListener() {
        return dismissListener;
    }

    public boolean isFullScreen() {
        return "1".equals(getParam("fullScreen"));
    }

    public boolean isSameAd(AdParam other) {
        return other != null && other.getId() == getId();
    }

    public int getStatus() {
        return status;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setFailReason(String code, String msg) {
        this.failReason = new AdInfo("", msg, code, "");
    }

    // ---- the state: each change reaches AdManager ----

    public void setStatus(int status) {
        this.status = status;
        AdManager.getManager().handleStatusChange(this);
    }

    public void prepare() {
        this.status = STATUS_LOADING;
    }

    public void prepareShow() {
        prepare();
    }

    /** Loaded: the adapter holds the ad. */
    public void notifyLoaded() {
        this.status = STATUS_READY;
        AdManager.getManager().onAdLoadSuccess(this);
        AdManager2.getInstance().onAdLoaded(this);
    }

    public void onLoaded() {
        notifyLoaded();
    }

    public void markLoaded() {
        notifyLoaded();
    }

    /** Ready to be shown. */
    public void notifyReady() {
        AdManager.getManager().notifyStatusChanged(this);
    }

    public void reportReady() {
        notifyReady();
    }

    /** A native ad's material arrived. */
    public void onSuccess(NativeAd ad) {
        this.nativeAd = ad;
        this.status = STATUS_READY;
        AdManager.getManager().notifyNativeLoaded(this);
        AdManager2.getInstance().onAdLoaded(this);
    }

    /** Shown to the user: the open result, once a show. */
    public void notifyShown() {
        if (status == STATUS_SHOWN) {
            return;
        }
        this.status = STATUS_SHOWN;
        AdManager.getManager().onAdOpened(this);
    }

    public void onShow() {
        notifyShown();
    }

    /** The show report, apart from the open result: reaches the game's analytics. */
    public void reportShow() {
        AdEventManager.get3().report("ad_show", this, null);
    }

    public void notifyClicked() {
        AdManager.getManager().onAdClicked(this);
    }

    public void onClick() {
        notifyClicked();
    }

    public void reportClick() {
        notifyClicked();
    }

    /** Closed: the views and the adapter let the ad go. */
    public void notifyClosed() {
        if (status == STATUS_CLOSED) {
            return;
        }
        setStatus(STATUS_CLOSED);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void closeAd() {
        notifyClosed();
    }

    public void reportSkip() {
        notifyClosed();
    }

    public void release() {
        notifyClosed();
    }

    /** Failed to load or to show: type, message, the SDK's code and its message. */
    public void notifyError(String type, String msg, String code, String detail) {
        this.failReason = new AdInfo(type, msg, code, detail);
        setStatus(STATUS_FAILED);
        AppLogger.debugMessage("AdParam", getName() + " " + failReason);
        AdManager.getManager().onAdOpenFailed(this, failReason);
    }

    public void onFail(String type, String msg, String code, String detail) {
        notifyError(type, msg, code, detail);
    }

    public void onError(String type, String msg, String code, String detail) {
        notifyError(type, msg, code, detail);
    }

    public void reportError(String type, String msg, String code, String detail) {
        notifyError(type, msg, code, detail);
    }

    public void reportFailure(String type, String msg, String code, String detail) {
        notifyError(type, msg, code, detail);
    }

    public void reportLoadFailure(String type, String msg, String code, String detail) {
        notifyError(type, msg, code, detail);
    }

    public void reportOpenFailure(String type, String msg, String code, String detail) {
        notifyError(type, msg, code, detail);
    }

    public void notifyLoadFailed(String code, String msg) {
        notifyError("", msg, code, "");
    }

    public void notifyShowFailed(String code, String msg) {
        notifyError("", msg, code, "");
    }

    public void onNoAd(String code, String msg) {
        notifyError("", msg, code, "");
    }

    /** The adapter can't take this ad: AdManager lets AdManager2 drop it, then it fails. */
    public void onAdError(String code, String msg) {
        AdManager.getManager().onAdError(this);
        notifyError("", msg, code, "");
    }

    /** An event of the ad's view: reaches the ad's slot and the event listeners. */
    public void trackEvent(String type, String msg, String code, String detail) {
        AdManager.getManager().dispatchAdOpenResult(this, new AdInfo(type, msg, code, detail));
    }

    public void onEmbeddedClose(AdParam embedded) {
        if (embedded != null) {
            embedded.notifyClosed();
        }
    }

    // ---- events of ads without an entry (splash before the list, id -1) ----

    public static void reportEvent(String key, SplashEventCode code, Object extra) {
        HashMap<String, String> values = new HashMap<>();
        values.put("code", code.name());
        values.put("extra", String.valueOf(extra));
        AppLogger.debugMessage("AdParam", key + " " + values);
        EventReporter.reportEvent(SdkManager.getInstance().getContext(), key, values);
    }

    public static void handlerShowFailed(String key, SplashEventCode code, DismissListener listener) {
        reportEvent(key, code, "");
        if (listener != null && code == SplashEventCode.SHOW_FAILED) {
            listener.onDismiss();
        }
    }

    @Override
    public String toString() {
        return "AdParam{" + id + (TextUtils.isEmpty(getName()) ? "" : " " + getName()) + " " + status + "}";
    }

    public enum SplashEventCode {
        READY, SHOW, CLICK, SKIP, CLOSE, DISMISS, FAILED, MISSING, LOAD_FAILED, SHOW_FAILED
    }

    public interface DismissListener {
        void onDismiss();
    }
}
