package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

// What the game calls on the client; SdkManager queues each call on a proxy until the client is loaded
public interface ISdkClient {
    void cancelVibrate();

    void doAuthentication(AuthenticCallback callback, Activity activity, String method);

    void doCall(SdkCall sdkCall);

    void exit(Activity activity, VivoExitCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void gameVibrate(int vibrateEffect);

    void getChannelInfo(ChannelInfoCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    PluginInfo getUserInfo(String packageName);

    String getVersion();

    void initSdk(Context context, String callingPackage, Map<String, String> configMap, SdkInitCallback sdkCallback, InitCallback callback);

    void jumpGameCenter(Activity activity);

    void jumpTo(VivoConstants.JumpType jumpType);

    void login(Activity activity);

    void onCrash(Throwable throwable);

    void onPrivacyAgreed(Context context);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int appId);

    void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback signPayCallback);

    void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void queryOrderResult(String openId);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void recharge(Activity activity, VivoRechargeInfo chargeInfo, VivoPayCallback callback);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String openId, String userIcon, String userNick, String token);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void reportOrderComplete(List<String> orderNoList, boolean success);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void reset();

    void sendCommand(Context context, String packageName, String command, VivoCallback iCommandCallBack);

    void showCoolLight(int coolLight);
}
