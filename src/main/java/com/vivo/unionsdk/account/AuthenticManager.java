/*
 * Runs one authentication round for the calling activity, and sends commands either to a remote
 * plugin service over AIDL or to the local CommandClient. authenticate stores the callback,
 * activity and client parameter, loads the identifier and token for the package, fills params,
 * posts a report and, when dynamic loading is active, starts a PluginConnection whose
 * onConnectResult later launches the PluginSession; otherwise the session starts at once. The
 * session's outcome comes back through onVerifySuccess or onVerifyFailed, which notify the
 * callback, report, and reset the per-round state. sendCommand and checkApkAbility2 pick the
 * remote or local path by the same dynamic-loaded check.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginSession;
import com.vivo.sdkplugin.mask.PluginInfo;
import com.vivo.sdkplugin.mask.PluginManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientRegistry;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.plugin.CallbackPack;
import com.vivo.unionsdk.plugin.PluginConnection;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Singleton through InstanceHolder, so every field below is state shared by all rounds; it also
 * receives the connection result as the ConnectionCallback passed to PluginConnection.
 */
public class AuthenticManager implements CallbackPack.ConnectionCallback {

    private Activity activity;

    private PluginConnection serviceClient;

    private AuthenticCallback authCallback;

    /**
     * Throttle flag: authenticate sets it, and only the delayed runnable clears it one second
     * later, never onVerifySuccess or onVerifyFailed; e.g. calls at 0 ms and 500 ms start one
     * round, while a call at 1200 ms starts another even if the first has not finished.
     */
    private boolean inProgress = false;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * loads InstanceHolder.
     */
    private Handler handler = new Handler();

    private String clientParam;

    /**
     * token and accountId are overwritten only when loadPluginInfo finds a PluginInfo, so
     * otherwise they keep the values from an earlier round.
     */
    private String token;

    private String accountId;

    /**
     * Must be set through setSessionToken before authenticate for putParams and the session to see
     * it.
     */
    private String sessionToken;

    /**
     * One map for the singleton's whole life; putParams overwrites the same three keys each round,
     * and getParams returns this map itself.
     */
    private HashMap<String, String> params = new HashMap<>();

    private ExecuteServiceAIDL getExecuteService() {
        // Null when no connection exists, including after onConnectResult dropped it on a non-zero
        // code.
        return serviceClient != null && serviceClient.getAidl() != null ? serviceClient.getAidl() : null;
    }

    private void putParams() {
        // Values may be null (HashMap accepts them) when no session token was set or no plugin
        // info has ever been found.
        params.put(StringDecryptor.decrypt2(new byte[]{}, 65), sessionToken);
        params.put(StringDecoder.decode(new byte[]{}, 205), accountId);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 200), token);
    }

    /**
     * Clears only the activity, connection and callback; clientParam, token, accountId,
     * sessionToken, params and inProgress survive into the next round.
     */
    private void reset() {
        activity = null;
        serviceClient = null;
        authCallback = null;

        // 清除UnionSdkCore的缓存
        UnionSdkCore.getInstance().clearDataCallback();
        UnionSdkCore.getInstance().clearPluginListener();
    }

    public void onVerifyFailed(int code) {
        String demo = StringDecryptor.decrypt2(new byte[]{}, 69) + code;
        LOG.d(StringDecoder.decode(new byte[]{}, 206), demo);
        String[] objects;
        // Order matters: the callback runs first, then the report reads activity, and reset comes
        // last because it nulls activity; e.g. code 3 is reported as the array {"3"}.
        if (authCallback != null) {
            authCallback.verifyFailed(code);
        }
        objects = new String[1];
        objects[0] = String.valueOf(code);
        ReportUtils.postEvent(activity, StringDecoder.decode(new byte[]{}, 8), objects);
        // 释放
        reset();
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean isDynamicLoaded() {
        return DynamicClientRegistry.getInstance().isLoaded();
    }

    private AuthenticManager() {

    }

    public static AuthenticManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onConnectResult(int code) {
        // A non-zero code drops the connection, so later remote calls find no service; either way
        // the session starts with the stored round state.
        if (code != 0) {
            serviceClient = null;
        }
        PluginSession.create(authCallback, activity, clientParam, sessionToken, accountId, token).start();
    }

    private void loadPluginInfo(String packageName) {
        PluginInfo pluginInfo = PluginManager.getInstance().getPluginByPackage(packageName);
        if (pluginInfo != null) {
            accountId = pluginInfo.getIdentifier();
            token = pluginInfo.getToken();
        }
    }

    public void authenticate(AuthenticCallback callback, Activity activity, String clientParam) {
        // Returns silently, with no callback, while the one-second throttle is active.
        if (inProgress) {
            return;
        }

        String demo = StringDecoder.decode(new byte[]{}, 24) + activity.getPackageName();
        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 216), demo);

        // 1秒后允许再次调用
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inProgress = false;
            }
        }, 1000);

        inProgress = true;
        this.authCallback = callback;
        this.activity = activity;
        this.clientParam = clientParam;

        // 加载PluginInfo
        loadPluginInfo(activity.getPackageName());

        // 放入参数
        putParams();

        String[] objects = new String[0];
        ReportUtils.postEvent(this.activity, StringDecryptor.decrypt2(new byte[]{}, 148), objects);

        // 初始化Client
        initServiceClient(activity);

        // Without dynamic loading there is no connection callback, so the session has to start
        // here.
        if (serviceClient == null) {
            // 服务没有拉取起来
            PluginSession.create(callback, activity, clientParam, sessionToken, accountId, token).start();
        }
    }

    private void doCommandRemote(String clientParam, BaseCommand BaseCommand) {
        try {
            // With no service bound the command is dropped; a RemoteException is logged and
            // swallowed.
            if (getExecuteService() != null) {
                getExecuteService().doCommand(BaseCommand.getCommandKey(), BaseCommand.getJsonArg(), clientParam, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 56), StringDecryptor.decrypt2(new byte[]{}, 182), e);
        }
    }

    /**
     * Returns false when no service is bound or the remote call throws.
     */
    private boolean checkApkAbilityRemote(String clientParam) {
        boolean ok = false;
        if (getExecuteService() != null) {
            try {
                ok = getExecuteService().checkApkAbility(clientParam, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void onVerifySuccess() {
        LOG.d(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 238));
        if (authCallback != null) {
            authCallback.verifyOk();
        }

        // 成功上报
        String[] objects = new String[1];
        objects[0] = StringDecoder.decode(new byte[]{}, 235);
        ReportUtils.postEvent(activity, StringDecryptor.decrypt2(new byte[]{}, 221), objects);

        // 释放
        reset();
    }

    private void initServiceClient(Context context) {
        if (isDynamicLoaded()) {
            // The version code of another package is looked up and handed to PluginConnection,
            // along with this manager as its connection callback.
            int code = Helpers.getAppVersionCode(context, StringDecryptor.decrypt2(new byte[]{}, 44));
            serviceClient = new PluginConnection(context, StringDecoder.decode(new byte[]{}, 105), 1, code, this);
            serviceClient.start();
            // The local CommandClient is initialised on the dynamic path as well.
            CommandClient.getInstance().init(context);
        } else {
            serviceClient = null;
        }
    }

    public void sendCommand(String clientParam, BaseCommand BaseCommand) {
        // Decided per call, so a change in the loaded state switches later commands between the
        // remote and local routes.
        if (isDynamicLoaded()) {
            doCommandRemote(clientParam, BaseCommand);
        } else {
            CommandClient.getInstance().sendCommandToServer(clientParam, BaseCommand);
        }
    }

    public boolean checkApkAbility2(String clientParam) {
        boolean isCheck;
        if (isDynamicLoaded()) {
            isCheck = checkApkAbilityRemote(clientParam);
        } else {
            isCheck = CommandClient.getInstance().checkApkAbility(clientParam);
        }
        return isCheck;
    }

    public static class InstanceHolder {
        public static AuthenticManager INSTANCE = new AuthenticManager();
    }
}
