/*
 * Supplies the shared setup path and default behaviour for an SDK client behind ISdkClient.
 * initSdk loads the config map into configInfo and runs checkIsMainProcess to check the calling
 * thread, the app id and the process. Only in the configured process does it go on to set up the
 * context, channel, config and auth singletons, then load hooks and, inside the hook task,
 * plugins. The lifecycle state becomes 1 during initSdk and 2 inside the task handed to
 * HookLoader, and registerLoginInfo moves it on to 4. isOtherProcess and configInfo are public, so
 * subclasses read them after initSdk; the pay, vibrate and command methods at the end are empty
 * defaults.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.IdStorage;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.account.SdkSetup;
import com.vivo.unionsdk.lifecycle.LifecycleManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.call.handler.CallHandlerFactory;
import com.vivo.unionsdk.plugin.registry.PluginLoader;
import com.vivo.unionsdk.dynamic.client.hook.HookLoader;
import com.vivo.unionsdk.dynamic.client.internal.ClientRuntime;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import shield.text.codec.runtime.decoder.TextDecoder;

public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Set to true by checkIsMainProcess when the current process differs from the configured one;
     * this class never sets it back to false, so once set it stays set for the object's lifetime.
     */
    public boolean isOtherProcess;
    /**
     * Refilled from the config map on each initSdk call and handed on by subclasses; it starts as
     * a fresh instance, so it is never null.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    /**
     * Validates the call and decides whether the SDK runs in this process. It throws
     * IllegalArgumentException when called off the context's main looper or with an empty appId,
     * then compares the configured process name with the current one, returning true on a match
     * and flagging isOtherProcess on a mismatch.
     */
    private boolean checkIsMainProcess(Context context, String appId, VivoConfigInfo configInfo) {
        // 检查调用线程是否为主线程
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(TextDecoder.decode(new byte[]{}, 4));
        }

        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 12));
        }
        String processName = configInfo.getProcessName();
        // A missing process name falls back to the package name, so by default only the app's main
        // process, whose name equals the package, passes the check.
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }

        // An app type of -1 counts as unset and becomes 1; this writes into the shared configInfo,
        // so later readers see 1.
        if (configInfo.getAppType() == -1) {
            configInfo.setAppType(1);
        }

        String currProcess = com.vivo.unionsdk.utils.Helpers.getCurrentProcessNameNew(context);

        String message = StringDecoder.decode(new byte[]{}, 39) + processName +
                StringDecoder.decode(new byte[]{}, 147) + currProcess;

        LOG.d(TextDecoder.decode(new byte[]{}, 220), message);

        // Example: a configured name "com.game" against a current process "com.game:push" does not
        // match, so the flag is set and initialisation stops.
        if (!processName.equals(currProcess)) {
            isOtherProcess = true;
            return false;
        }
        return true;
    }

    @Override
    public void doAuthentication(AuthenticCallback callback, Activity activity, String method) {
        AuthenticManager.getInstance().authenticate(callback, activity, method);
    }

    @Override
    public void doCall(SdkCall sdkCall) {
        // The factory picks a handler from the call, and the handler receives this client so it
        // can call back into it.
        CallHandlerFactory.forCall(sdkCall).handle(this, sdkCall);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // Registering the callback is the whole request; the channel result arrives through that
        // callback.
        ChannelInfoManager.getInstance().addCallback(callback);
    }

    @Override
    public String getVersion() {
        return StringDecoder.decode(new byte[]{}, 249);
    }

    @Override
    public void initSdk(final Context context, final String callingPackage, final Map<String, String> configMap,
            final SdkInitCallback sdkCallback, final InitCallback callback) {
        // The map is parsed first so configInfo holds the privacy flag and app type before
        // SdkSetup and the process check read them.
        configInfo.fromMap(configMap);
        configInfo.setInitCallback(callback);
        SdkSetup.getInstance().configure(configInfo.isPassPrivacy(), configInfo.getAppType());
        // Its outcome is read back through isOtherProcess below; an exception thrown here reaches
        // the caller before any singleton is initialised.
        checkIsMainProcess(context, callingPackage, configInfo);

        // In a non-matching process nothing below runs, so sdkCallback.onInitFinished is not
        // called either.
        if (isOtherProcess) {
            return; // 如果跳过了在新的进程中启动sdk，直接跳过初始化流程
        }
        Wave.init();
        SdkContext.init(context);
        ChannelInfoManager.getInstance().init(context);
        ConfigManager.getInstance().init(context);
        // Runs after ConfigManager.init because it calls refresh on that manager.
        initVivoMobileFlag(context);

        AuthenticManager.getInstance().setSessionToken(callingPackage);

        // State 2 is reached only inside the hook loader task below.
        LifecycleManager.getInstance().setState(1);

        // configMap must be non-null here, since get is called on it directly.
        final String hookArgument = configMap.get(TextDecoder.decode(new byte[]{}, 86));

        // Plugin loading, state 2 and the init-finished callback all happen inside this task, so
        // they depend on HookLoader running it.
        HookLoader.load(context, hookArgument, new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(TextDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 229));
                // load plugins
                PluginLoader.loadPlugins(ClientRuntime.get(), configMap);
                LifecycleManager.getInstance().setState(2);
                sdkCallback.onInitFinished();
            }
        });
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // Builds a five-entry extras map, with the activity's package stored under two keys, and
        // hands it to JumpUtils together with the package.
        HashMap<String,String> map = new HashMap<>();

        map.put(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 82));
        map.put(TextDecoder.decode(new byte[]{}, 54), activity.getPackageName());
        map.put(StringDecoder.decode(new byte[]{}, 52), activity.getPackageName());
        map.put(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 157));
        map.put(StringDecoder.decode(new byte[]{}, 134), TextDecoder.decode(new byte[]{}, 236));

        com.vivo.unionsdk.cmd.JumpUtils.jumpToGameCenter(activity, StringDecoder.decode(new byte[]{}, 134), activity.getPackageName(), map);
    }

    @Override
    public void onCrash(Throwable throwable) {
        StabilityMonitor.getInstance().report(throwable, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        SdkSetup.getInstance().reportStartup(context);
    }

    @Override
    public void registerLoginInfo(Activity activity, final String openId, String userIcon, String userNick,
            String token) {
        // Moves forward only from state 2 or lower, setting 3 and then 4 in turn; a client already
        // past 2 is left unchanged.
        if (LifecycleManager.getInstance().getState() <= 2) {
            LifecycleManager.getInstance().setState(3);
            LifecycleManager.getInstance().setState(4);
        }
    }

    /**
     * Stores a boolean under a key chosen by Helpers.isVivoMobile(), once the config refresh for
     * this package completes.
     */
    private void initVivoMobileFlag(final Context context) {
        final String key = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 10) : TextDecoder.decode(new byte[]{}, 56);
        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.RefreshListener() {
            @Override
            public void onRefresh() {
                // An absent value yields the empty default and stores false; otherwise the flag is
                // true when the value contains the fixed marker or the device's product name.
                // Example: a cached value containing the product name stores true.
                String value = ConfigManager.getInstance().getCachedValue(key, "");
                boolean isVivoMobile = false;
                if (!TextUtils.isEmpty(value)) {
                    isVivoMobile = value.contains(TextDecoder.decode(new byte[]{}, 220)) || value.contains(Device.getProductName());
                }

                // The same key serves for the config lookup and for the stored flag.
                IdStorage.getInstance(context).saveBoolean(key, isVivoMobile);
            }
        });
    }

    // ~ 子类重写, 作为默认
    @Override
    public void cancelVibrate() {

    }

    @Override
    public void gameVibrate(int vibrateEffect) {

    }

    /**
     * These empty defaults never invoke the callback they receive; a subclass must override them
     * to report any result.
     */
    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {

    }

    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback signPayCallback) {

    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {

    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {

    }

    /**
     * A no-op here; a subclass decides what reset releases.
     */
    @Override
    public void reset() {

    }

    @Override
    public void sendCommand(Context context, String packageName, String command, VivoCallback iCommandCallBack) {

    }

    @Override
    public void showCoolLight(int coolLight) {

    }
}
