/*
 * Coordinates ad requests, ad event fan-out and foreground tracking through one shared manager
 * that sits between app code, AdManager2, native check calls and a list of NativeAdSlot objects.
 * Requests enter through the requestAd overloads. These gate on a utility flag and on restrict
 * mode, build or fetch a JSON ad description, parse it into an AdParam and hand it to AdManager2
 * to open. Results come back through onAdClicked, onAdOpened, onAdOpenFailed, onAdLoadSuccess and
 * handleStatusChange; each finds the first matching slot, forwards to AdEventManager and notifies
 * registered listeners. Lifecycle callbacks installed by applicationOnCreate count started
 * activities that pass an asset-loaded name filter and flag when the app leaves the foreground, so
 * checkPendingAd can request an ad when the app returns. All of this state lives in public fields,
 * and init stamps the start time that the 15-second rule measures from.
 */
package ad.adapter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nativebridge.NativeCheck;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.tz.xqtwodmj.vivo.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ad.control.AdClickHandler;
import ads.reward.sdk.core.service.api.AdSwitchConfig;

import ad.image.BannerImageLoader;
import ad.image.ConfigManager;
import app.ad.view.AdAction;
import app.asset.crypto.AppLogger;
import app.asset.crypto.AssetChecker;
import app.asset.crypto.MainHandler;
import app.asset.crypto.StringCodec;
import app.config.bridge.ConfigBridge;
import app.core.lib.common.toast.ConnectionUtil;
import app.log.registry.SingletonBase;
import app.report.SdkManager;
import app.storage.config.ParamBuilder;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager extends SingletonBase {
    /**
     * Full-screen overlay inflated by onAdLoadSuccess and closed by removeAdView; stays null until
     * an overlay has been inflated.
     */
    public View adView;
    /**
     * When true, onActivityStopped does not flag the app as backgrounded even if the last counted
     * activity stops.
     */
    public boolean adShowing;
    /**
     * Slots are matched either by ad identity (isSameAd) or by position number; notifyStateChanged
     * walks this list inside a synchronized block on the list itself.
     */
    public final ArrayList<NativeAdSlot> adSlots;
    /**
     * Activity-name fragments from the filter asset; while null, isAllowedActivity lets every
     * activity through.
     */
    public JSONArray adConfigs;
    public List<AdListener> listeners;
    public List<AdCallback> adCallbacks;
    /**
     * Number of started activities that pass isAllowedActivity; onActivityStopped keeps it from
     * going below zero.
     */
    public int startedActivityCount;
    /**
     * Latches true once 15 seconds have passed since startTimeMillis; nothing in this class clears
     * it again.
     */
    public boolean timeExpired;
    /**
     * Zero means not yet stamped; init stamps it, otherwise checkPendingAd stamps it on first use.
     */
    public long startTimeMillis;
    /**
     * Set when the last counted activity stops with no full-screen ad pending and none showing;
     * checkPendingAd consumes it.
     */
    public boolean wentToBackground;
    /**
     * Full-screen ads shown but not yet closed: onAdLoadSuccess increments it and
     * handleStatusChange decrements it on close, never below zero.
     */
    public int pendingAdCount;

    public AdManager() {
        new HashMap<>();
        adSlots = new ArrayList<>();
        adConfigs = null;
        listeners = new ArrayList<>();
        adCallbacks = new ArrayList<>();
        startedActivityCount = 0;
        timeExpired = false;
        startTimeMillis = 0L;
        wentToBackground = false;
        pendingAdCount = 0;
    }

    /**
     * Casts whatever SingletonBase.getInstance returns for this class key, so callers share the
     * lists, counters and flags held in its fields.
     */
    public static AdManager getManager() {
        return (AdManager) SingletonBase.getInstance(AdManager.class);
    }

    public void registerCallback(AdCallback adCallback) {
        addAdCallback(adCallback);
    }

    public void registerListener(AdListener adListener) {
        addListener(adListener);
    }

    /**
     * A null param is ignored. For a click, listeners hear first, then the first matching slot,
     * then AdEventManager, and last handleAdResponse, which may chain a follow-up ad.
     */
    public void onAdClicked(AdParam adParam) {
        if (adParam != null) {
            NativeCheck.tSTJ(adParam.getId());
            if (this.listeners.size() > 0) {
                for (AdListener adListener : this.listeners) {
                    adListener.onClicked(adParam);
                }
            }
            // Only the first slot whose ad matches is notified; the loop breaks right after it.
            Iterator<NativeAdSlot> it = this.adSlots.iterator();
            while (true) {
                if (it.hasNext()) {
                    NativeAdSlot next = it.next();
                    if (next != null && adParam.isSameAd(next.getAd())) {
                        next.notifyStateChanged();
                        break;
                    }
                } else {
                    break;
                }
            }
            AdEventManager.get3().handleClick(adParam);
            handleAdResponse(adParam);
        }
    }

    /**
     * Chains a follow-up request after a click for one ad type, unless the show type is a given
     * excluded one. The next position gets a fixed suffix when it is non-empty and lacks a marker.
     * reportAd receives the bare next position, while the delayed requestAd receives the suffixed
     * one.
     */
    public final void handleAdResponse(final AdParam adParam) {
        if (TextUtils.equals(adParam.getAdType(), StringDecryptor.decrypt2(new byte[0], 105)) && !TextUtils.equals(adParam.getShowType(), StringDecryptor.decrypt2(new byte[0], 62))) {
            String nextPosition = adParam.getNextPosition();
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 21) + adParam.getPositionName(), StringDecoder.decode(new byte[0], 154) + nextPosition);
            final StringBuilder sb = new StringBuilder(nextPosition);
            if (!TextUtils.isEmpty(nextPosition) && !nextPosition.contains(StringDecoder.decode(new byte[0], 220))) {
                sb.append(StringDecryptor.decrypt2(new byte[0], 58));
            }
            final String sb2 = sb.toString();
            AppLogger.debugMessage(StringDecoder.decode(new byte[0], 15) + adParam.getPositionName(), StringDecoder.decode(new byte[0], 220) + sb2);
            // When checkAdEnabled refuses the suffixed position, the code below only logs and
            // nothing is requested.
            if (checkAdEnabled(sb2)) {
                AppLogger.debugMessage(StringDecoder.decode(new byte[0], 70) + adParam.getPositionName(), StringDecoder.decode(new byte[0], 119) + nextPosition + StringDecryptor.decrypt2(new byte[0], 37));
                reportAd(nextPosition);
                // The request runs 1500 ms later through MainHandler, so it happens after the
                // click handling above has finished.
                MainHandler.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 87) + adParam.getPositionName(), StringDecoder.decode(new byte[0], 17) + sb2 + StringDecoder.decode(new byte[0], 60));
                        AdManager.this.requestAd(sb2);
                    }
                }, 1500L);
                return;
            }
            AppLogger.debugMessage(StringDecoder.decode(new byte[0], 37) + adParam.getPositionName(), StringDecryptor.decrypt2(new byte[0], 165) + sb2 + StringDecoder.decode(new byte[0], 60));
        }
    }

    /**
     * A zero utility flag disables every position; otherwise the native check decides for this
     * position string.
     */
    public boolean checkAdEnabled(String str) {
        if (Utils.mESfptkOkF() == 0) {
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 89), StringDecoder.decode(new byte[0], 222));
            return false;
        }
        return NativeCheck.jOsMTj(str);
    }

    public void addListener(AdListener adListener) {
        this.listeners.add(adListener);
    }

    public void onAdError(AdParam adParam) {
        AdManager2.getInstance().canShowAd(adParam);
    }

    /**
     * Runs only when the app was flagged as backgrounded. The flag is cleared first, so each
     * return to the foreground can trigger at most one request.
     */
    public void checkPendingAd() {
        AppLogger.debugMessage(StringDecoder.decode(new byte[0], 160), StringDecryptor.decrypt2(new byte[0], 221) + this.wentToBackground);
        if (this.wentToBackground) {
            this.wentToBackground = false;
            if (!this.timeExpired) {
                // Lazy stamp: without init, the first return only starts the window, and the diff
                // below is then zero.
                if (this.startTimeMillis == 0) {
                    this.startTimeMillis = System.currentTimeMillis();
                }
                // Only after 15 seconds since start, or if the clock went backwards
                if (System.currentTimeMillis() - this.startTimeMillis >= 15000L || this.startTimeMillis > System.currentTimeMillis()) {
                    this.timeExpired = true;
                }
            }
            AppLogger.debugMessage(StringDecoder.decode(new byte[0], 123), StringDecryptor.decrypt2(new byte[0], 174) + this.timeExpired);
            // Needs the latched time, an enabled fixed position and the native gate before it
            // requests that position and asks native code to show the pending ad.
            if (this.timeExpired && checkAdEnabled(StringDecryptor.decrypt2(new byte[0], 11))) {
                if (NativeCheck.lVHuqBzEmpcPyoA()) {
                    requestAd(StringDecoder.decode(new byte[0], 217));
                    showPendingAd();
                }
            }
        }
    }

    /**
     * Inserts 0 as the second number. For example (p, 1, 2, 3) becomes requestAd(p, 1, 0, 2, 3).
     */
    public boolean requestAdWithParams(String str, int i, int i2, int i3) {
        return requestAd(str, i, 0, i2, i3);
    }

    public void removeAdSlot(NativeAdSlot nativeAdSlot) {
        this.adSlots.remove(nativeAdSlot);
    }

    /**
     * Requests a position with all four numeric arguments zero.
     */
    public boolean requestAd(String str) {
        return requestAd(str, 0, 0, 0, 0);
    }

    /**
     * Builds the asset path from two config strings around a fixed piece, reads the text, decodes
     * it and parses JSON. Empty content returns early and leaves adConfigs as it was; a
     * JSONException is printed and also leaves it unchanged.
     */
    public final void loadActivityFilter(Context context) {
        String asset = ConfigBridge.shared().getString(StringDecoder.decode(new byte[0], 112)) + StringDecryptor.decrypt2(new byte[0], 4);
        String content = AssetChecker.readAssetText(asset + ConfigBridge.shared().getString(StringDecoder.decode(new byte[0], 48)), context);
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 141), StringDecoder.decode(new byte[0], 97) + content);
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            String decodeString = StringCodec.decodeString(content);
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 41), StringDecryptor.decrypt2(new byte[0], 98) + decodeString);
            JSONObject jSONObject = new JSONObject(decodeString);
            if (jSONObject.has(StringDecryptor.decrypt2(new byte[0], 174))) {
                this.adConfigs = jSONObject.getJSONArray(StringDecoder.decode(new byte[0], 229));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the name matches an entry of the loaded list
    public final boolean isAllowedActivity(String str) {
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 86), StringDecryptor.decrypt2(new byte[0], 52) + str);
        // An empty name or a missing list returns true. Otherwise the match is case-insensitive
        // containment in either direction: for "ui.MainActivity" an entry "mainactivity" or "main"
        // matches and returns false. Empty entries are skipped, and an unreadable entry is printed
        // and the loop goes on.
        if (!TextUtils.isEmpty(str) && this.adConfigs != null) {
            for (int i = 0; i < this.adConfigs.length(); i++) {
                try {
                    String lowerCase = str.toLowerCase();
                    String lowerCase2 = this.adConfigs.getString(i).toLowerCase();
                    if (!TextUtils.isEmpty(lowerCase2) && (lowerCase.contains(lowerCase2) || lowerCase2.contains(lowerCase))) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public final void addAdCallback(AdCallback adCallback) {
        this.adCallbacks.add(adCallback);
    }

    /**
     * Tells the first slot holding this ad through notifyError, then passes the param and info to
     * AdEventManager.handleEvent.
     */
    public void dispatchAdOpenResult(AdParam adParam, AdInfo adInfo) {
        Iterator<NativeAdSlot> it = this.adSlots.iterator();
        while (true) {
            if (it.hasNext()) {
                NativeAdSlot next = it.next();
                if (next != null && adParam.isSameAd(next.getAd())) {
                    next.notifyError(adInfo);
                    break;
                }
            } else {
                break;
            }
        }
        AdEventManager.get3().handleEvent(adParam, adInfo);
    }

    /**
     * Codes 0 to 3 map to loading, show, open success and open failure, which carries i2; other
     * codes call nothing. For example (3, 7) calls onAdOpenFail(7) on every callback.
     */
    public void dispatchAdState(int i, int i2) {
        List<AdCallback> list2 = this.adCallbacks;
        if (list2 != null) {
            for (AdCallback adCallback : list2) {
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                adCallback.onAdOpenFail(i2);
                            }
                        } else {
                            adCallback.onAdOpenSuccess();
                        }
                    } else {
                        adCallback.onAdShow();
                    }
                } else {
                    adCallback.onAdLoading();
                }
            }
        }
    }

    /**
     * Records the success ordinal natively, tells AdEventManager, then the first matching slot,
     * then every listener with SUCCESS and no info. Two show types also trigger
     * ParamBuilder.initialize afterwards.
     */
    public void onAdOpened(AdParam adParam) {
        NativeCheck.cdQKSc(adParam.getId(), AdOpenInfo.SUCCESS.ordinal());
        AdEventManager.get3().handleClose(adParam);
        Iterator<NativeAdSlot> it = this.adSlots.iterator();
        while (true) {
            if (it.hasNext()) {
                NativeAdSlot next = it.next();
                if (next != null && adParam.isSameAd(next.getAd())) {
                    next.notifyAction();
                    break;
                }
            } else {
                break;
            }
        }
        for (AdListener adListener : this.listeners) {
            adListener.onOpenResult(adParam, AdOpenInfo.SUCCESS, null);
        }
        String showType = adParam.getShowType();
        if (showType.equals(StringDecryptor.decrypt2(new byte[0], 8)) || showType.equals(StringDecryptor.decrypt2(new byte[0], 84))) {
            ParamBuilder.initialize();
        }
    }

    /**
     * This method and the other lifecycle entry points below only forward to AdManager2;
     * applicationOnCreate alone also sets up this class's own tracking.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        AdManager2.getInstance().applicationAttachBaseContext(application, context);
    }

    public void dispatchTouchEvent(MotionEvent motionEvent) {
        AdManager2.getInstance().dispatchTouchEvent(motionEvent);
    }

    public void activityOnPause(Activity activity) {
        AdManager2.getInstance().activityOnPause(activity);
    }

    /**
     * The filter is loaded before the callbacks are registered, so the first onActivityStarted
     * already sees it.
     */
    public void applicationOnCreate(Application application) {
        AdManager2.getInstance().applicationOnCreate(application);
        loadActivityFilter(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // A destroy while no counted activity is started clears the background flag, so a
                // stop followed by a destroy leaves no return trigger behind.
                if (AdManager.this.startedActivityCount == 0) {
                    AdManager.this.wentToBackground = false;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Activities rejected by the filter are not counted, so they never make the count
                // reach zero on stop.
                if (!AdManager.this.isAllowedActivity(activity.getLocalClassName())) {
                    return;
                }
                AdManager.this.startedActivityCount++;
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // Clears a pending background flag only when the created activity is rejected by
                // the filter; allowed activities leave the flag for checkPendingAd.
                if (AdManager.this.isAllowedActivity(activity.getLocalClassName()) || !AdManager.this.wentToBackground) {
                    return;
                }
                AdManager.this.wentToBackground = false;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Stops for activities that were never counted, for example ones started before
                // registration, cannot push the count below zero.
                if (AdManager.this.startedActivityCount <= 0) {
                    return;
                }
                if (!AdManager.this.isAllowedActivity(activity.getLocalClassName())) {
                    return;
                }
                // Example: one allowed activity started gives a count of 1. Its stop brings it to
                // 0, and with pendingAdCount 0 and adShowing false the app is flagged as
                // backgrounded.
                AdManager.this.startedActivityCount--;
                if (AdManager.this.startedActivityCount == 0 && AdManager.this.pendingAdCount == 0 && !AdManager.this.adShowing) {
                    AdManager.this.wentToBackground = true;
                }
            }
        });
    }

    public void activityOnCreate(Activity activity) {
        AdManager2.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        AdManager2.getInstance().activityOnResume(activity);
    }

    /**
     * Every listener receives the param's current status first. A close decrements pendingAdCount
     * for full-screen ads and closes the first slot holding the ad. A reload reattaches the ad to
     * the first slot whose position, as a string, equals the param's position id; for example id
     * "3" matches getPosition() 3.
     */
    public void handleStatusChange(AdParam adParam) {
        if (this.listeners.size() > 0) {
            for (AdListener adListener : this.listeners) {
                adListener.onStatusChanged(adParam, adParam.getStatus());
            }
        }
        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 34), StringDecryptor.decrypt2(new byte[0], 246) + adParam.getStatus());
        if (adParam.getStatus() == AdParam.STATUS_CLOSED) {
            if (adParam.isFullScreen()) {
                int i = this.pendingAdCount;
                if (i > 0) {
                    this.pendingAdCount = i - 1;
                }
            }
            AdEventManager.get3().handleLoaded(adParam);
            Iterator<NativeAdSlot> it = this.adSlots.iterator();
            while (true) {
                if (it.hasNext()) {
                    NativeAdSlot next = it.next();
                    if (next != null && adParam.isSameAd(next.getAd())) {
                        next.closeSlot();
                        return;
                    }
                } else {
                    return;
                }
            }
        } else {
            if (adParam.getStatus() == AdParam.STATUS_RELOAD) {
                AdEventManager.get3().handleDismiss(adParam);
                Iterator<NativeAdSlot> it2 = this.adSlots.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        NativeAdSlot next2 = it2.next();
                        if (next2 != null && TextUtils.equals(adParam.getPositionId(), String.valueOf(next2.getPosition()))) {
                            next2.reattachAd(adParam);
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Loads a class by name, calls its static no-argument method for an instance, and reads a map
     * field from it. It returns the activity field of the first map value whose boolean field is
     * false. An empty map, no such value, or any of the five caught reflection exceptions gives
     * null; other exceptions are not caught here.
     */
    public Activity getCurrentActivity() {
        try {
            Class<?> cls = Class.forName(StringDecryptor.decrypt2(new byte[0], 164));
            Object invoke = cls.getMethod(StringDecoder.decode(new byte[0], 82), new Class[0]).invoke(null, new Object[0]);
            Field declaredField = cls.getDeclaredField(StringDecryptor.decrypt2(new byte[0], 12));
            declaredField.setAccessible(true);
            for (Object obj : ((Map) declaredField.get(invoke)).values()) {
                Class<?> cls2 = obj.getClass();
                Field declaredField2 = cls2.getDeclaredField(StringDecryptor.decrypt2(new byte[0], 12));
                declaredField2.setAccessible(true);
                if (!declaredField2.getBoolean(obj)) {
                    Field declaredField3 = cls2.getDeclaredField(StringDecryptor.decrypt2(new byte[0], 16));
                    declaredField3.setAccessible(true);
                    return (Activity) declaredField3.get(obj);
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return null;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            return null;
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            return null;
        } catch (NoSuchFieldException e5) {
            e5.printStackTrace();
            return null;
        }
    }

    /**
     * Delegates the display of a pending ad entirely to native code.
     */
    public void showPendingAd() {
        NativeCheck.NSTNiPCdhHNmO();
    }

    public void onActivityDestroy(Activity activity) {
        AdManager2.getInstance().activityOnDestroy(activity);
    }

    /**
     * Tries gates in order: a zero utility flag returns false. Restrict mode with one of two fixed
     * positions also returns false. A position containing a marker goes to native code and returns
     * true without parsing. Otherwise a response string is built, parsed, and its first ad is
     * opened through AdManager2.
     */
    public boolean requestAd(String str, int i, int i2, int i3, int i4) {
        AppLogger.debugMessage(StringDecoder.decode(new byte[0], 85), StringDecoder.decode(new byte[0], 171) + str);
        if (Utils.mESfptkOkF() == 0) {
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 209), StringDecoder.decode(new byte[0], 125));
            return false;
        } else if (Utils.getRestrictMode() != 0 && (TextUtils.equals(str, StringDecryptor.decrypt2(new byte[0], 46)) || TextUtils.equals(str, StringDecoder.decode(new byte[0], 61)))) {
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 50), StringDecryptor.decrypt2(new byte[0], 139));
            return false;
        } else if (str.contains(StringDecryptor.decrypt2(new byte[0], 68))) {
            NativeCheck.ljpbOKHgSSKQhDCFS(str);
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 63), StringDecoder.decode(new byte[0], 82) + str);
            return true;
        } else {
            AdSwitchConfig adSwitchConfig = AdClickHandler.switchConfig;
            JSONObject jSONObject = null;
            boolean nativeAllowed = false;
            boolean switchEnabled = false;
            // Without a switch config, jSONObject stays null and the native builder below is used
            // instead.
            if (adSwitchConfig != null) {
                boolean switchOn = adSwitchConfig.isEnabled(str);
                String configKey = NativeCheck.LTgNAgQTpRELpYFTd(str);
                jSONObject = AdClickHandler.switchConfig.fetchJson(configKey, switchOn);
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[0], 210), jSONObject != null ? jSONObject.toString() : "");
                nativeAllowed = NativeCheck.CAQP(str, jSONObject != null ? jSONObject.toString() : "");
                // When the JSON is null or has a non-empty value under the checked key, readiness
                // of the switch config decides. Otherwise applyFlag decides, using the switch
                // state and the native-derived key.
                switchEnabled = (jSONObject == null || !TextUtils.isEmpty(jSONObject.optString(StringDecoder.decode(new byte[0], 57), ""))) ? AdClickHandler.switchConfig.isReady() : AdClickHandler.switchConfig.applyFlag(switchOn, str, configKey);
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[0], 82), StringDecryptor.decrypt2(new byte[0], 94) + nativeAllowed + StringDecoder.decode(new byte[0], 47) + switchEnabled);
            }
            String str2 = "";
            if (jSONObject != null) {
                try {
                    // The position and the four numbers are written into the fetched JSON, so the
                    // native encoder receives them together with the config.
                    jSONObject.put(StringDecoder.decode(new byte[0], 156), str);
                    jSONObject.put(StringDecoder.decode(new byte[0], 101), i);
                    jSONObject.put(StringDecryptor.decrypt2(new byte[0], 194), i2);
                    jSONObject.put(StringDecoder.decode(new byte[0], 58), i3);
                    jSONObject.put(StringDecoder.decode(new byte[0], 232), i4);
                    if (str.equals(StringDecoder.decode(new byte[]{126, 26, 113, 46, 67, 48, 87, 8, 112, 67, 28, 115, 6, 114}, 13))) {
                        jSONObject.put(StringDecoder.decode(new byte[0], 46), StringDecoder.decode(new byte[0], 91));
                    } else {
                        // The flag value depends on both nativeAllowed and switchEnabled; one
                        // fixed position instead always gets a fixed value.
                        jSONObject.put(StringDecoder.decode(new byte[0], 224), nativeAllowed && switchEnabled ? StringDecryptor.decrypt2(new byte[0], 106) : StringDecryptor.decrypt2(new byte[0], 182));
                    }
                    // Any exception while filling or encoding leaves an empty response, which
                    // leads to the false return at the end.
                    str2 = NativeCheck.IeXAcn(jSONObject.toString());
                } catch (Exception unused) {
                    str2 = "";
                }
            } else {
                try {
                    // The last argument to the native builder is always 0 here.
                    str2 = NativeCheck.PtYOrIoJdFSsWqTjI(str, i, i2, i3, i4, 0);
                } catch (Exception unused2) {
                    str2 = "";
                }
            }
            if (str2 != null && str2.length() > 0) {
                List<AdParam> parseAdList = AdManager2.getInstance().parseAdList(str2);
                // Only the first parsed ad is used; any further entries are ignored. The raw
                // response is kept on it as a param.
                AdParam adParam = parseAdList != null && parseAdList.size() >= 1 ? parseAdList.get(0) : null;
                if (parseAdList != null && parseAdList.size() >= 1) {
                    adParam.setParam(StringDecoder.decode(new byte[0], 77), str2);
                }
                if (adParam != null) {
                    AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 145), StringDecryptor.decrypt2(new byte[0], 208) + adParam.getId());
                    String showType = adParam.getShowType();
                    // For two show types, or for one fixed position, the ad is reported and the
                    // four numbers are copied onto it as strings before prepare.
                    if (StringDecryptor.decrypt2(new byte[0], 35).equals(showType) || StringDecryptor.decrypt2(new byte[0], 220).equals(adParam.getShowType()) || str.equals(StringDecoder.decode(new byte[0], 236))) {
                        reportAd(str);
                        Log.i(StringDecryptor.decrypt2(new byte[0], 19), StringDecoder.decode(new byte[0], 128));
                        adParam.setParam(StringDecryptor.decrypt2(new byte[0], 120), "" + i);
                        adParam.setParam(StringDecryptor.decrypt2(new byte[0], 234), "" + i2);
                        adParam.setParam(StringDecryptor.decrypt2(new byte[0], 253), "" + i3);
                        adParam.setParam(StringDecryptor.decrypt2(new byte[0], 112), "" + i4);
                    }
                    adParam.prepare();
                    // For one ad type the four numbers are copied again after prepare, under a
                    // partly different set of keys.
                    if (adParam.getAdType().equalsIgnoreCase(StringDecryptor.decrypt2(new byte[0], 95))) {
                        adParam.setParam(StringDecryptor.decrypt2(new byte[0], 138), String.valueOf(i));
                        adParam.setParam(StringDecoder.decode(new byte[0], 214), String.valueOf(i2));
                        adParam.setParam(StringDecryptor.decrypt2(new byte[0], 234), String.valueOf(i3));
                        adParam.setParam(StringDecryptor.decrypt2(new byte[0], 230), String.valueOf(i4));
                    }
                    AdManager2.getInstance().openAd(adParam, AdManager2.getInstance().findAdapter(adParam));
                    return true;
                }
            }
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 141), StringDecryptor.decrypt2(new byte[0], 79) + str + StringDecoder.decode(new byte[0], 222));
            return false;
        }
    }

    /**
     * A null action, or one without a param, is only logged. Otherwise the string is stored on the
     * param and AdManager2 prepares the ad with a host whose activity, parent layout and view
     * insertion all come from AdManager2.
     */
    public void loadAdView(AdAction adAction, String str) {
        AppLogger.debugMessage(StringDecoder.decode(new byte[0], 82), StringDecoder.decode(new byte[0], 15));
        if (adAction != null && adAction.getADParam() != null) {
            AdParam aDParam = adAction.getADParam();
            AppLogger.debugMessage(StringDecoder.decode(new byte[0], 165), StringDecryptor.decrypt2(new byte[0], 155) + aDParam);
            aDParam.setParam(StringDecoder.decode(new byte[0], 239), str);
            AdManager2.getInstance().prepareAd(adAction, new AdViewHost() {
                @Override
                public Activity getActivity() {
                    return AdManager2.getInstance().getCurrentActivity();
                }

                @Override
                public ViewGroup getParent() {
                    return AdManager2.getInstance().getLayout(StringDecoder.decode(new byte[0], 250));
                }

                @Override
                public void addADView(View view, String str2) {
                    AdManager2.getInstance().addViewToLayout(view, str2);
                }
            });
            return;
        }
        AppLogger.debugMessage(StringDecoder.decode(new byte[0], 235), StringDecoder.decode(new byte[0], 205));
    }

    public void reportAd(String str) {
        NativeCheck.ivXUPEgH(str);
    }

    /**
     * Only two fixed names close the overlay; any other name returns without effect.
     */
    public void removeAdView(String str) {
        if (!str.equals(StringDecryptor.decrypt2(new byte[0], 39)) && !str.equals(StringDecoder.decode(new byte[0], 72))) {
            return;
        }
        ConnectionUtil.closeView(this.adView);
    }

    /**
     * The banner image load runs inside the listener loop, so it happens once per listener and not
     * at all when no listener is registered.
     */
    public void notifyNativeLoaded(AdParam adParam) {
        if (this.listeners.size() > 0) {
            for (AdListener adListener : this.listeners) {
                adListener.onNativeLoaded(adParam);
                if (adParam != null && adParam != null) {
                    BannerImageLoader.loadBannerImage(adParam);
                }
            }
        }
    }

    /**
     * Reports STATUS_READY to every listener, whatever status the param itself holds.
     */
    public void notifyStatusChanged(AdParam adParam) {
        for (AdListener adListener : this.listeners) {
            adListener.onStatusChanged(adParam, AdParam.STATUS_READY);
        }
    }

    /**
     * Tells AdEventManager and the first matching slot that the ad is showing. A full-screen ad
     * increments pendingAdCount, which handleStatusChange pairs with a decrement on close. An
     * overlay follows only when a given param is non-empty and the show type is one of two values.
     */
    public void onAdLoadSuccess(AdParam adParam) {
        AdEventManager.get3().handleShow(adParam);
        Iterator<NativeAdSlot> it = this.adSlots.iterator();
        while (true) {
            if (it.hasNext()) {
                NativeAdSlot next = it.next();
                if (next != null && adParam.isSameAd(next.getAd())) {
                    next.notifyShow();
                    break;
                }
            } else {
                break;
            }
        }
        if (adParam != null && adParam.isFullScreen()) {
            this.pendingAdCount++;
        }
        if (adParam == null || TextUtils.isEmpty(adParam.getParam(StringDecoder.decode(new byte[0], 185)))) {
            return;
        }
        String showType = adParam.getShowType();
        if (showType.equals(StringDecoder.decode(new byte[0], 13)) || showType.equals(StringDecryptor.decrypt2(new byte[0], 124))) {
            // Falls back to SdkManager's top activity when reflection finds none; with neither
            // available, no overlay is added.
            Activity currentActivity = getCurrentActivity();
            if (currentActivity == null) {
                currentActivity = SdkManager.getInstance().getTopActivity();
            }
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[0], 129), StringDecoder.decode(new byte[0], 222) + currentActivity);
            if (currentActivity == null) {
                return;
            }
            // -1 is RelativeLayout's MATCH_PARENT, so the overlay covers the whole content area;
            // keeping it in adView lets removeAdView close it later.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            this.adView = currentActivity.getLayoutInflater().inflate(R.layout.m9k, (ViewGroup) null);
            TextView textView = (TextView) this.adView.findViewById(R.id.tv_tip);
            currentActivity.addContentView(this.adView, layoutParams);
            textView.setText(adParam.getParam(StringDecryptor.decrypt2(new byte[0], 137)));
        }
    }

    /**
     * Runs 10 ms later on MainHandler and attaches the ad to every slot at position i, not just
     * the first. It then tells AdEventManager which slot string was updated.
     */
    public void notifyStateChanged(final int i, final String str, final AdParam adParam) {
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                synchronized (AdManager.this.adSlots) {
                    Iterator<NativeAdSlot> it = AdManager.this.adSlots.iterator();
                    while (it.hasNext()) {
                        NativeAdSlot nativeAdSlot = it.next();
                        if (nativeAdSlot != null && nativeAdSlot.getPosition() == i) {
                            nativeAdSlot.attachAd(adParam);
                        }
                    }
                }
                AdEventManager.get3().notifySlotUpdated(str);
            }
        }, 10L);
    }

    /**
     * Always records the failed ordinal natively. Event, slot and listener notifications follow
     * only when the ad has a non-empty next position.
     */
    public void onAdOpenFailed(AdParam adParam, AdInfo adInfo) {
        NativeCheck.cdQKSc(adParam.getId(), AdOpenInfo.FAILED.ordinal());
        if (adParam != null && !TextUtils.isEmpty(adParam.getNextPosition())) {
            AdEventManager.get3().handleOpenFail(adParam, adInfo);
            Iterator<NativeAdSlot> it = this.adSlots.iterator();
            while (true) {
                if (it.hasNext()) {
                    NativeAdSlot next = it.next();
                    if (next != null && adParam.isSameAd(next.getAd())) {
                        next.notifyAdEvent(adInfo);
                        break;
                    }
                } else {
                    break;
                }
            }
            for (AdListener adListener : this.listeners) {
                adListener.onOpenResult(adParam, AdOpenInfo.FAILED, adInfo);
            }
        }
    }

    /**
     * Stamping the time here opens the 15-second window that checkPendingAd measures. The saved
     * whitelist is loaded before the config fetch starts.
     */
    public void init() {
        this.startTimeMillis = System.currentTimeMillis();
        NativeCheck.wtUVgTNvDqrm();
        ConfigManager.loadSavedWhitelist();
        ConfigManager.fetchConfig();
    }

    /**
     * Receives the states that dispatchAdState maps from codes 0 to 3.
     */
    public interface AdCallback {
        void onAdLoading();

        void onAdOpenFail(int i);

        void onAdOpenSuccess();

        void onAdShow();
    }

    /**
     * Called from the click, native-load, open-result and status paths above, always in
     * registration order.
     */
    public interface AdListener {
        void onClicked(AdParam adParam);

        void onNativeLoaded(AdParam adParam);

        void onOpenResult(AdParam adParam, AdOpenInfo adOpenInfo, AdInfo adInfo);

        void onStatusChanged(AdParam adParam, int i);
    }
}
