/*
 * Implements the client by forwarding almost every call to the UnionSdkCore singleton with
 * unchanged arguments. initSdk runs the base setup first and starts the core only when that setup
 * left isOtherProcess false, so in another process this client never initialises the core.
 * registerLoginInfo replaces the base version without calling it, so the base lifecycle step does
 * not run here. fillRealNameInfo stays an empty method.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.sdkplugin.mask.PluginManager;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import shield.text.codec.runtime.decoder.TextDecoder;

public class DefaultSdkClient extends BaseSdkClient {

    @Override
    public void cancelVibrate() {
        // Each delegate below is a single forward with the same arguments, so behaviour and
        // callback timing come from UnionSdkCore.
        UnionSdkCore.getInstance().cancelVibrate();
    }

    @Override
    public void exit(Activity activity, VivoExitCallback callback) {
        UnionSdkCore.getInstance().exit(activity, callback);
    }

    @Override
    public void gameVibrate(int vibrateEffect) {
        UnionSdkCore.getInstance().gameVibrate(vibrateEffect);
    }

    /**
     * Deprecated and empty: the callback is never invoked, so a caller waiting on it gets no
     * result.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionSdkCore.getInstance().getRealNameInfo(activity, callback);
    }

    @Override
    public PluginInfo getUserInfo(String packageName) {
        // Served by PluginManager rather than UnionSdkCore, with the package name as the lookup
        // key.
        return PluginManager.getInstance().getPluginByPackage(packageName);
    }

    @Override
    public void initSdk(Context context, String callingPackage, Map<String, String> configMap,
            SdkInitCallback sdkCallback, InitCallback callback) {
        // The base call must come first, because it fills configInfo and sets isOtherProcess, and
        // both are read below. Its exceptions for a wrong thread or an empty package stop this
        // method too.
        super.initSdk(context, callingPackage, configMap, sdkCallback, callback);

        if (isOtherProcess) {
            LOG.d(TextDecoder.decode(new byte[]{}, 124), TextDecoder.decode(new byte[]{}, 44));
            return;
        }

        // The core receives the same configInfo the base parsed, including an app type already
        // defaulted from -1 to 1, plus a false flag.
        UnionSdkCore.getInstance().init(context, callingPackage, false, configInfo);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkCore.getInstance().handleJumpType(jumpType);
    }

    @Override
    public void login(Activity activity) {
        UnionSdkCore.getInstance().jumpToUserCenter(activity);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        UnionSdkCore.getInstance().startCpOrderPay(activity, vivoPayInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int appId) {
        // Like payForGame, but with the extra int forwarded to the typed core entry.
        UnionSdkCore.getInstance().startCpOrderPayWithType(activity, payInfo, callback, appId);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {
        UnionSdkCore.getInstance().startSignPay(activity, payInfo, callback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        UnionSdkCore.getInstance().pay(activity, vivoPayInfo, callback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        UnionSdkCore.getInstance().startWithHoldPay(activity, vivoPayInfo, callback);
    }

    @Override
    public void queryOrderResult(String openId) {
        UnionSdkCore.getInstance().queryMissOrders(openId);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        UnionSdkCore.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo chargeInfo, VivoPayCallback callback) {
        UnionSdkCore.getInstance().startRecharge(activity, chargeInfo, callback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        UnionSdkCore.getInstance().addAccountCallback(activity, callback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String userIcon,
            String userNick, String token) {
        // Overrides the base method without calling super, so the base lifecycle move to states 3
        // and 4 is skipped.
        UnionSdkCore.getInstance().registerLogin(activity, openId, userIcon, userNick, token);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // Before initSdk runs the flag is still false, so a handler registered early is passed to
        // the core; after initSdk in another process it is dropped silently.
        if (isOtherProcess) {
            return; //如果跳过了在新的进程中启动sdk，不注册
        }

        UnionSdkCore.getInstance().registerMissOrderEventHandler(context, handler);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        UnionSdkCore.getInstance().setSecretaryHandler(context, handler);
    }

    @Override
    public void reportOrderComplete(List<String> orderNoList, boolean success) {
        // Only the order number list reaches the core; the success flag is not passed on.
        UnionSdkCore.getInstance().reportOrderComplete(orderNoList);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionSdkCore.getInstance().sendRoleInfo(roleInfo);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        UnionSdkCore.getInstance().requestCommunity(callback);
    }

    @Override
    public void reset() {
        // Unlike the empty base reset, this asks the core to release its context.
        UnionSdkCore.getInstance().releaseContext();
    }

    @Override
    public void sendCommand(Context context, String packageName, String command,
            VivoCallback iCommandCallBack) {
        UnionSdkCore.getInstance().sendUnionCommand(context, packageName, command, iCommandCallBack);
    }

    @Override
    public void showCoolLight(int status) {
        UnionSdkCore.getInstance().showCoolLight(status);
    }
}
