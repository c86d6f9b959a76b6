/*
 * Exposes static entry points that forward ad commands and queries to the AdManager and AdManager2
 * singletons, mostly one call each, and return their results as ints or strings. Some methods do
 * more: handleAdResponse cleans and parses a JSON payload before notifying AdManager, reportClick
 * and reportAdShowDelayed move work onto the main thread through MainHandler, getDeviceInfo packs
 * the screen size into a map, and openAdActivity launches AdActivity. No state is held besides the
 * two delay constants.
 */
package com.telvirix;

import android.content.Intent;
import android.os.Looper;

import com.adscreen.AdActivity;
import com.sztz.agh.xxy.wqe.DeviceUtil;

import java.util.HashMap;
import java.util.List;

import app.asset.crypto.AdReporter;
import app.asset.crypto.AppLogger;
import app.asset.crypto.IntPair;
import app.asset.crypto.MainHandler;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import ad.adapter.base.AdConfig;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdManager2;
import ad.adapter.base.AdParam;
import app.ad.control.AdClickHandler;
import ads.reward.sdk.core.service.api.AdSwitchConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdBridge {

    /**
     * Delays in ms used by reportAdShowDelayed: MATCHED_DELAY when the ad id contains the string
     * from StringDecoder, DEFAULT_DELAY otherwise.
     */
    private static final int DEFAULT_DELAY = 0;
    private static final int MATCHED_DELAY = 100;

    /**
     * 初始化广告SDK
     */
    public static void initSdk() {
        AdManager.getManager().init();
    }

    public static void setSessionTag(String sessionTag) {
        AdManager2.getInstance().checkAd(sessionTag);
    }

    public static void stopTracking() {
        AdManager2.getInstance().startShowAds();
    }

    public static int queryState(int i) {
        return AdManager2.getInstance().getAdType(i);
    }

    public static void setAdUnit(final String unit) {
        AdManager2.getInstance().showAdById(unit);
    }

    public static void enableAds() {
        AdManager2.getInstance().hideBannerLayouts(true);
    }

    /**
     * 清除指定标签的广告
     * 
     * @param tag
     *            标签
     */
    public static void clearTag(String tag) {
        AdManager2.getInstance().dismissAd(tag);
    }

    /**
     * 更新指定广告的状态
     * 
     * @param adId
     *            广告标识符
     * @param enabled
     *            是否启用
     */
    public static void setAdEnabled(String adId, boolean enabled, int region) {
        AdManager2.getInstance().updateAdStatus(adId, enabled, region);
    }

    /**
     * 获取设备信息
     * 
     * @return 包含设备信息的字典
     */
    public static HashMap<String, String> getDeviceInfo() {
        // The first value of the screen-size pair is stored under one key and the second under
        // another; both keys come from the string helpers at run time.
        IntPair dsp = DeviceUtil.getScreenSize(SdkManager.getInstance().getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecryptor.decrypt2(new byte[]{}, 197), String.valueOf(dsp.getFirst()));
        map.put(StringDecoder.decode(new byte[]{}, 244), String.valueOf(dsp.getSecond()));
        return map;
    }

    public static void setAutoLoad(String id, boolean enabled) {
        // Same as setAdEnabled with the region fixed at 0.
        AdManager2.getInstance().updateAdStatus(id, enabled, 0);
    }

    /**
     * 处理广告响应数据
     * 
     * @param data
     *            广告数据
     */
    public static void handleAdResponse(int type, String data) {
        String firstPattern = StringDecryptor.decrypt2(new byte[]{}, 177);
        String secondPattern = StringDecryptor.decrypt2(new byte[]{}, 230);
        // replaceAll treats both patterns as regular expressions, and every match of each is
        // removed before parsing; a null data throws here.
        String param = data.replaceAll(firstPattern, "").replaceAll(secondPattern, "");

        String prefix = StringDecryptor.decrypt2(new byte[]{}, 207) + type + StringDecryptor.decrypt2(new byte[]{}, 169);
        String logTag = StringDecoder.decode(new byte[]{}, 189);
        AppLogger.debugMessage(logTag, prefix + param);
        AdParam param2 = null;
        try {
            JSONObject jsondata = new JSONObject(param);
            // The presence check uses one key and the value is read with a second; if getString
            // finds no such key it throws JSONException, which is caught and leaves param2 null,
            // and the value read must parse as an integer for Integer.valueOf.
            if (jsondata.has(StringDecryptor.decrypt2(new byte[]{}, 99))) {
                String adId = jsondata.getString(StringDecryptor.decrypt2(new byte[]{}, 70));
                param2 = AdManager2.getInstance().getAdParam(Integer.valueOf(adId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When no AdParam was found, including when the payload is not valid JSON, listeners get
        // the cleaned payload as content and a null AdParam.
        String contend = param2 != null ? param2.getContent() : param;
        AdManager.getManager().notifyStateChanged(type, contend, param2);
    }

    public static void setAdPosition(String adId, int adPosition) {
        AdManager2.getInstance().onAdProgress(adId, adPosition);
    }

    public static int getAdCount() {
        return AdManager2.getInstance().getLoadState();
    }

    public static void setDisplaySize(int width, int height) {
        AdManager.getManager().dispatchAdState(width, height);
    }

    /**
     * 检查广告是否允许，允许返回1，否则返回0
     * 
     * @param adId
     *            广告标识符
     */
    public static int checkAdValue(String adId, String type) {
        AdSwitchConfig config = AdClickHandler.switchConfig;
        // A missing switch configuration counts as not allowed.
        if (config == null) {
            return 0; // 配置检查器未初始化
        }
        boolean adEnabled = config.isEnabled(adId);
        // The id's enabled flag is passed through applyFlag together with the type, and only
        // applyFlag's result decides between 1 and 0.
        return AdClickHandler.switchConfig.applyFlag(adEnabled, adId, type) ? 1 : 0;
    }

    public static int queryAdStatus(int type) {
        int status = AdManager2.getInstance().getAdParam(type).getStatus();
        return status;
    }

    public static void trackEvent(String eventName, String jsonParam) {
    }

    public static void removeAd(String adId) {
        AdManager2.getInstance().onAdFailed(adId);
    }

    public static void onOrientationChanged(int screenOrientation) {
    }

    public static void reportClick(final String clickData) {
        // The ad request runs later on the main thread, while the log line below is written at
        // once on the calling thread, so the log may appear before the request starts.
        MainHandler.post3(new Runnable() {
            @Override
            public void run() {
                AdManager.getManager().requestAd(clickData);
            }
        });
        String value = StringDecryptor.decrypt2(new byte[]{}, 126) + clickData;
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 106), value);
    }

    public static void removeAdView(String adId) {
        AdManager2.getInstance().registerAd(adId);
    }

    public static boolean isMainThread() {
        // True only when called on the thread that owns the main Looper.
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        return isMainThread;
    }

    public static void reportAdShowDelayed(final String adId) {
        // Ids containing the string from StringDecoder wait 100 ms and all others 0 ms; both cases
        // still go through the posted runnable.
        int delayMillis = adId.contains(StringDecoder.decode(new byte[]{}, 213)) ? MATCHED_DELAY
                : DEFAULT_DELAY;

        // 延迟加载广告
        MainHandler.postDelayed3(new Runnable() {
            @Override
            public void run() {
                // Only the first parsed AdParam is reported, and only when the list is non-empty;
                // loading by position runs in every case.
                List<AdParam> adParamList = AdManager2.getInstance().parseAdList(adId);
                if (null != adParamList && adParamList.size() > 0) {
                    int id = adParamList.get(0).getAdId();
                    AdReporter.reportIsHasAdEvent(SdkManager.getInstance().getContext(), id);
                }
                AdManager2.getInstance().loadAdByPosition(adId);
            }
        }, delayMillis);
    }

    public static int requestShow(String json) {
        AdConfig config = new AdConfig();
        // A payload that AdConfig cannot parse returns 0 without reaching AdManager2.
        if (config.parse(json)) {
            return AdManager2.getInstance().showAdSource(config) ? 1 : 0;
        }
        return 0;
    }

    public static void openAdActivity(String id) {
        String type = StringDecoder.decode(new byte[]{}, 138) + id;
        String tag = StringDecryptor.decrypt2(new byte[]{}, 248);
        AppLogger.debugTrace(tag, type);
        Intent intent = new Intent(SdkManager.getInstance().getContext(), AdActivity.class);
        // The id travels to AdActivity as an intent extra.
        intent.putExtra(StringDecoder.decode(new byte[]{}, 74), id);
        // The activity is started from the current activity, so a null current activity makes this
        // call throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getInstance().getCurrentActivity().startActivity(intent);
    }

}
