package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.handler.AgreementCheckHandler;
import com.vivo.sdkplugin.handler.ChainHandler;
import com.vivo.sdkplugin.handler.HandlerContext;
import com.vivo.sdkplugin.handler.ParamCheckHandler;
import com.vivo.sdkplugin.handler.VerifyHandler;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.open.AuthenticCallback;

// One authentication: the params are checked, then the client's ability, then the service verifies the session
public class PluginSession implements HandlerContext {
    private final AuthenticCallback verifyCallback;
    private final Activity activity;
    private final String clientId;
    private final String appId;
    private final String uid;
    private final String accessToken;
    private final ChainHandler[] handlers = {new ParamCheckHandler(), new AgreementCheckHandler(), new VerifyHandler()};
    private int next;

    private PluginSession(AuthenticCallback callback, Activity activity, String clientId, String appId, String uid, String accessToken) {
        this.verifyCallback = callback;
        this.activity = activity;
        this.clientId = clientId;
        this.appId = appId;
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public static PluginSession create(AuthenticCallback callback, Activity activity, String clientParam,
            String sessionToken, String accountId, String token) {
        return new PluginSession(callback, activity, clientParam, sessionToken, accountId, token);
    }

    public void start() {
        next = 0;
        proceed();
    }

    // the last handler's proceed is the session verified
    @Override
    public void proceed() {
        if (next < handlers.length) {
            handlers[next++].handle(this);
        } else {
            AuthenticManager.getInstance().onVerifySuccess();
        }
    }

    public AuthenticCallback getVerifyCallback() {
        return verifyCallback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
