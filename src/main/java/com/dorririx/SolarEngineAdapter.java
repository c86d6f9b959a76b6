/*
 * Starts an analytics SDK when the shared StatsManager reports a matching value, then forwards
 * tracked events, attribution results and one-time reports. init only registers two listeners; the
 * first listener's callback calls initSolarEngine, which configures and initializes the SDK.
 * Events that arrive before a successful initialization wait in pendingEvents, and the
 * initialization callback flushes them. Attribution data, whether delivered by the SDK or read
 * back after a failure, goes through handleAttribution into SecureStore and SdkManager. The static
 * finishCallback is the shared signal that the attribution step is over.
 */
package com.dorririx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import sdk.platform.core.internal.ad.callback.AdRootContainer;
import app.asset.crypto.ConstantStrings;
import app.asset.crypto.DeviceHelper;
import app.asset.crypto.AppLogger;
import app.asset.crypto.SecureStore;
import sdk.platform.core.internal.ad.AdClickHandler;
import app.report.SdkManager;
import analytics.api.StatsManager;
import analytics.api.AnalyticsProvider;
import app.event.dispatch.MessageCallback;
import app.event.dispatch.StringCallback;

import org.json.JSONObject;

/**
 * One instance owns the initialized flag and the pending queue, while finishCallback is static and
 * so shared by all instances.
 */
public class SolarEngineAdapter extends AnalyticsProvider {

    public static final String tag = null;
    /**
     * Fired when attribution succeeds, when attribution fails with nothing cached, or at once when
     * the attribution listener is skipped.
     */
    private static AdRootContainer finishCallback;
    /**
     * Set to true only in the initialization callback with code 0, and never reset; while it is
     * false, trackEvent2 queues events instead of sending them.
     */
    public boolean initialized = false;
    /**
     * Holds event names in arrival order until the SDK is ready; the success callback sends them
     * all and then clears the list.
     */
    private List<String> pendingEvents = new ArrayList<>();

    @Override
    public boolean init(final Context context) {
        // The method returns true as soon as the listeners are registered; the SDK itself is not
        // started until the first listener fires.
        AppLogger.debugTrace(
                StringDecoder.decode(new byte[]{}, 24),
                StringDecryptor.decrypt2(new byte[]{}, 77));
        Utils.setup(StringDecryptor.decrypt2(new byte[]{}, 224),
                StringDecryptor.decrypt2(new byte[]{}, 46));
        StatsManager.sharedInstance().registerListener(new MessageCallback() {
            @Override
            public void onResult(String value) {
                final String tag = StringDecryptor.decrypt2(new byte[]{}, 192) + value;
                AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 66), tag);
                // Only an empty or null value, or the one matching string, starts the SDK; any
                // other value is logged and ignored.
                if ((TextUtils.isEmpty(value)) || (TextUtils.equals(StringDecoder.decode(new byte[]{}, 90), value))) {
                    // The manifest metadata value is used both as the preInit channel and, through
                    // forwardInit, as the appKey argument of initSolarEngine.
                    String channel = DeviceHelper.getMetaDataValue(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 29));
                    SolarEngineManager.getInstance().preInit(context, channel);
                    String tag1 = StringDecryptor.decrypt2(new byte[]{}, 122) + channel;
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 102), tag1);
                    forwardInit(SolarEngineAdapter.this, context, channel);
                }
            }
        });
        StatsManager.sharedInstance().addListener(StringDecoder.decode(new byte[]{}, 74),
                new StringCallback() {
                    @Override
                    public void onCallBack(final String event, final String value) {
                        final String tag = StringDecoder.decode(new byte[]{}, 185)
                                + event + StringDecryptor.decrypt2(new byte[]{}, 54) + value;
                        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 18), tag);
                        // Only this one event name reaches trackEvent2; every other callback is
                        // logged and dropped.
                        if (event.equals(StringDecryptor.decrypt2(new byte[]{}, 247))) {
                            SolarEngineAdapter.forwardEvent(SolarEngineAdapter.this, value);
                        }
                    }
                });

        return true;
    }

    private void initSolarEngine(Context context, String appKey) {
        // This channel comes from Utils, so it can differ from the metadata value that arrived as
        // appKey.
        String channel = Utils.getChannel();
        SolarEngineManager.getInstance().setChannel(channel);

        final String tag = StringDecryptor.decrypt2(new byte[]{}, 202) + channel;
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 79), tag);

        // Debug mode only when getDebugMode returns exactly 1; 0, 2 or any other value gives a
        // non-debug configuration.
        boolean isDebug = Utils.getDebugMode() == 1;
        final String tag1 = StringDecoder.decode(new byte[]{}, 21) + isDebug;
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 217), tag1);

        final SolarEngineConfig config = new SolarEngineConfig.Builder()
                .logEnabled()
                .enable2GReporting(true)
                .isDebugModel(isDebug)
                .build();
        // With the stored flag missing or false, an attribution listener is attached; otherwise no
        // listener is set and finishCallback fires right away, before initialize is called.
        if (!SecureStore.getBoolean(StringDecoder.decode(new byte[]{}, 177), false)) {
            config.setOnAttributionListener(new OnAttributionListener() {
                @Override
                public void onAttributionSuccess(JSONObject jsonObject) {
                    final String tag = StringDecoder.decode(new byte[]{}, 47) + jsonObject;
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 101), tag);
                    forwardAttribution(SolarEngineAdapter.this, jsonObject);
                }

                @Override
                public void onAttributionFail(int i) {
                    final String tag = StringDecryptor.decrypt2(new byte[]{}, 67) + i;
                    AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 136), tag);
                    // On failure, the attribution the SDK may already hold is used instead; if
                    // that is null too, the finish callback still runs so whatever waits on it is
                    // released.
                    JSONObject jsonObject = SolarEngineManager.getInstance().getAttribution();
                    final String tag1 = StringDecoder.decode(new byte[]{}, 125) + jsonObject;
                    AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 146), tag1);
                    if (jsonObject != null) {
                        forwardAttribution(SolarEngineAdapter.this, jsonObject);
                    } else if (getFinishCallback() != null) {
                        getFinishCallback().onFinish();
                    }
                }
            });
        } else {
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
        }

        SolarEngineManager.getInstance().initialize(
                context,
                appKey,
                config,
                new OnInitializationCallback() {
                    @Override
                    public void onInitializationCompleted(int code) {
                        // Any non-zero code is only logged, initialized stays false, and later
                        // events keep piling up in pendingEvents.
                        if (code == 0) {
                            // Runs on every successful initialization, but reportOnce's per-event
                            // stored flag limits the actual report to the first success.
                            forwardReportOnce(SolarEngineAdapter.this, StringDecoder.decode(new byte[]{}, 101));

                            // Set before the flush, so an event arriving during the flush is sent
                            // directly rather than added to the list being iterated.
                            SolarEngineAdapter.this.initialized = true;
                            String solarEngineID = com.reyun.solar.engine.SolarEngineManager.getInstance().getDistinctId();
                            final String tag = StringDecoder.decode(new byte[]{}, 76)
                                    + code + StringDecoder.decode(new byte[]{}, 172) + solarEngineID;
                            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 132), tag);
                            // Flush events queued before the SDK was ready
                            if (getPendingEvents(SolarEngineAdapter.this) != null
                                    && getPendingEvents(SolarEngineAdapter.this).size() > 0) {
                                // Queued items go to sendEvent, not trackEvent2, so they are
                                // neither queued again nor passed to reportOnce a second time;
                                // trackEvent2 already did that when it queued them.
                                Iterator iter = getPendingEvents(SolarEngineAdapter.this).iterator();
                                while (iter.hasNext()) {
                                    forwardSendEvent(SolarEngineAdapter.this, (String) iter.next());
                                }
                                // Cleared only after every queued event has been handed to
                                // sendEvent.
                                getPendingEvents(SolarEngineAdapter.this).clear();
                            }
                        } else {
                            final String tag = StringDecoder.decode(new byte[]{}, 166) + code;
                            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 112), tag);
                        }
                    }
                });
    }

    /**
     * Static setter; each call replaces the previous callback, and null turns off every finish
     * notification.
     */
    public static void setFinishCallback(AdRootContainer c) {
        finishCallback = c;
    }

    public static AdRootContainer getFinishCallback() {
        return finishCallback;
    }

    // Reports an event to the ad click handler only once; reported events are remembered in the secure store
    private void reportOnce(final String event) {
        // These four names return before any store lookup, so they are never reported and never
        // marked.
        if ((StringDecoder.decode(new byte[]{}, 13).equals(event))
                || (StringDecoder.decode(new byte[]{}, 35).equals(event))
                || (StringDecoder.decode(new byte[]{}, 219).equals(event))
                || (StringDecoder.decode(new byte[]{}, 64).equals(event))) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 39), StringDecryptor.decrypt2(new byte[]{}, 15));
            return;
        }

        // The key combines a fixed prefix with the event name, giving each distinct event its own
        // flag.
        String prefKey = StringDecoder.decode(new byte[]{}, 216) + event;

        if (SecureStore.getBoolean(prefKey, false)) {
            final String tag = event + StringDecoder.decode(new byte[]{}, 31);
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 156), tag);
            return;
        }

        // With no handler instance the flag is not written, so a later call for the same event
        // tries again.
        if (AdClickHandler.instance != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 246), event);
            String deviceId = Utils.getDeviceId();
            params.put(StringDecoder.decode(new byte[]{}, 92), deviceId);
            String trackDAU = Utils.getTrackDau();
            params.put(StringDecoder.decode(new byte[]{}, 138), trackDAU);
            String accessNetwork = Utils.getAccessNetwork();
            params.put(StringDecoder.decode(new byte[]{}, 42), accessNetwork);
            String shareDid = Utils.getShareDid();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 141), shareDid);
            AdClickHandler.instance.reportEvent(SdkManager.getInstance().getContext(),
                    StringDecoder.decode(new byte[]{}, 107), params);
            // Marked only after reportEvent returns; if it throws, the event stays unmarked and
            // the exception reaches the caller.
            SecureStore.putBoolean(prefKey, true);
        }
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void event(Context context, String event) {

    }

    private void trackEvent2(String event) {
        // The comparison ignores case. If the stored count is 0 or missing, the event is renamed
        // and a counter is written; a non-zero count drops the event entirely, with no queueing,
        // sending or reportOnce.
        if (event.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 159))) {
            int count = SecureStore.getInt(StringDecryptor.decrypt2(new byte[]{}, 70), 0);
            if (count != 0) {
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 13), StringDecryptor.decrypt2(new byte[]{}, 106));
                return;
            } else {
                event = StringDecoder.decode(new byte[]{}, 8);
                SecureStore.putInt(StringDecoder.decode(new byte[]{}, 143), 1);
            }
        }

        // Before a successful initialization the name is queued; afterwards it is sent
        // immediately.
        if (!initialized) {
            if (pendingEvents != null) {
                pendingEvents.add(event);
            }
        } else {
            sendEvent(event);
        }
        // Runs in both branches with the possibly renamed name, so a queued event is reported
        // before the SDK has sent it.
        reportOnce(event);
    }

    @Override
    public void event(Context context, String event, String paramKey) {

    }

    @Override
    public void event(Context context, String event, HashMap<String, String> params) {

    }

    @Override
    public void pay(double amount, double quantity, int type) {

    }

    @Override
    public void pay(double price, String osType, int type, double amount, int quantity) {

    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Static accessors that give the anonymous callbacks a direct path to the instance's private
     * members.
     */
    public static List getPendingEvents(SolarEngineAdapter o) {
        return o.pendingEvents;
    }

    public static void forwardInit(SolarEngineAdapter o, Context context, String chan) {
        // chan becomes the appKey parameter of initSolarEngine.
        o.initSolarEngine(context, chan);
    }

    public static void forwardReportOnce(SolarEngineAdapter o, String echo) {
        o.reportOnce(echo);
    }

    public static void forwardSendEvent(SolarEngineAdapter o, String e) {
        o.sendEvent(e);
    }

    public static void forwardEvent(SolarEngineAdapter o, String e) {
        o.trackEvent2(e);
    }

    private void sendEvent(String event) {
        final String tag = StringDecryptor.decrypt2(new byte[]{}, 52);
        try {
            AppLogger.debugTrace(tag, StringDecoder.decode(new byte[]{}, 34) + event);
            // Case-insensitive matching chooses the registration model, the purchase model, or a
            // custom event named after the input.
            if(event.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 197))) {
                SERegisterEventModel model = new SERegisterEventModel(StringDecryptor.decrypt2(new byte[]{}, 73), StringDecryptor.decrypt2(new byte[]{}, 185), null);
                SolarEngineManager.getInstance().trackAppRegister(model);
            } else if(event.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 155))) {
                // Every purchase is built from fixed values, including the 1.0 amount and the two
                // 1s, rather than from data carried by the event.
                SEPurchaseEventModel model = new SEPurchaseEventModel("", 1.0, StringDecryptor.decrypt2(new byte[]{}, 101), "", "", "", 1, 1, "", null);
                SolarEngineManager.getInstance().trackPurchase(model);
            } else {
                SECustomEventModel model = new SECustomEventModel(event, null, null);
                SolarEngineManager.getInstance().track(model);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void forwardAttribution(SolarEngineAdapter o, JSONObject attr) {
        o.handleAttribution(attr);
    }

    // Stores valid attribution values and passes the result on to the SDK manager
    private void handleAttribution(JSONObject jsonObject) {
        final String tag = StringDecoder.decode(new byte[]{}, 80);
        try {
            AppLogger.debugTrace(tag, StringDecoder.decode(new byte[]{}, 29) + jsonObject.toString());

            if (jsonObject == null) {
                return;
            }
            // optString returns an empty string for a missing key, so an absent field fails
            // isValidCode and is not stored.
            String tx_adtp = jsonObject.optString(StringDecoder.decode(new byte[]{}, 241));
            String mediaSourceId = jsonObject.optString(StringDecryptor.decrypt2(new byte[]{}, 30));
            String network = jsonObject.optString(StringDecoder.decode(new byte[]{}, 118));
            String adId = jsonObject.optString(StringDecoder.decode(new byte[]{}, 217));
            String campaign = jsonObject.optString(StringDecryptor.decrypt2(new byte[]{}, 72));

            // A campaign equal to this one value is replaced with another fixed string before it
            // reaches SdkManager.
            if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 158), campaign)) {
                campaign = StringDecryptor.decrypt2(new byte[]{}, 242);
            }

            // Only a valid value overwrites the stored one; an invalid value leaves any earlier
            // entry in place.
            if (isValidCode(network)) {
                SecureStore.putString(ConstantStrings.KEY_NETWORK, network);
            }
            if (isValidCode(adId)) {
                SecureStore.putString(ConstantStrings.KEY_AD_ID, adId);
            }
            if (isValidCode(mediaSourceId)) {
                SecureStore.putString(ConstantStrings.KEY_MEDIA_SOURCE_ID, mediaSourceId);
            }
            // Written whether or not any of the three values passed validation.
            SecureStore.putInt(StringDecoder.decode(new byte[]{}, 142), 1);
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 100), StringDecryptor.decrypt2(new byte[]{}, 18));
            // The campaign, after any substitution, and the raw tx_adtp value are passed on, with
            // 0 as the third argument.
            SdkManager.getInstance().updateAttribution(campaign, tx_adtp, 0);
            if (finishCallback != null) {
                finishCallback.onFinish();
                AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 116), StringDecryptor.decrypt2(new byte[]{}, 119));
            }

            SecureStore.putBoolean(StringDecryptor.decrypt2(new byte[]{}, 203), true);
        } catch (Throwable th) {
            // Any exception skips the remaining steps, such as the callback and the final boolean
            // flag, and is only printed and logged.
            th.printStackTrace();
            final String tag1 = StringDecryptor.decrypt2(new byte[]{}, 105) + th;
            AppLogger.debug(StringDecryptor.decrypt2(new byte[]{}, 128), tag1);
        }
    }

    // Checks the value against a pattern; a value with the given prefix is checked without its first character
    private boolean isValidCode(String str) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so both return false.
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith(StringDecoder.decode(new byte[]{}, 0))) {
                // Drops only the first character, so for an input of "Xabc" that starts with the
                // prefix, "abc" must match the entire pattern.
                String str2 = str.substring(1, str.length());
                if (str2.matches(StringDecoder.decode(new byte[]{}, 96))) {
                    return true;
                }
            } else if (str.matches(StringDecryptor.decrypt2(new byte[]{}, 22))) {
                return true;
            }
        }
        return false;
    }

}
