package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkManager;

import java.util.List;

public class VivoUnionSDK {

    public static void initSdk(Context context, String appId, VivoConfigInfo info) {
        SdkManager.getInstance().initialize(context, appId, info);
    }

    public static void login(Activity activity) {
        SdkManager.getInstance().getProxyClient().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        SdkManager.getInstance().getProxyClient().payV2(activity, payInfo, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        SdkManager.getInstance().getProxyClient().exit(activity, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        SdkManager.getInstance().getProxyClient().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        SdkManager.getInstance().getProxyClient().getChannelInfo(callback);
    }

    public static void queryMissOrderResult(String transNo) {
        SdkManager.getInstance().getProxyClient().queryOrderResult(transNo);
    }

    public static void reportOrderComplete(List<String> transNos, boolean isValidOrder) {
        SdkManager.getInstance().getProxyClient().reportOrderComplete(transNos, isValidOrder);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        SdkManager.getInstance().getProxyClient().reportRoleInfo(roleInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        SdkManager.getInstance().getProxyClient().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkManager.getInstance().getProxyClient().registerAccountCallback(activity, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        SdkManager.getInstance().getProxyClient().registerOrderResultEventHandler(context, handler);
    }
}
