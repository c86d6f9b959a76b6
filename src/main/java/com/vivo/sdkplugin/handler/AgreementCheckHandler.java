/*
 * Lets the handler chain continue only when AuthenticManager's checkApkAbility2 check passes;
 * otherwise the chain stops here and a client page is opened instead. The context must be a
 * PluginSession, because the jump path casts it to reach the Activity.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.vivo.sdkplugin.PluginSession;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 检测客户端能力，不满足时跳转客户端页面
 */
public class AgreementCheckHandler implements ChainHandler {

    /**
     * Puts the value 1002 and a second value into a map, appends the map to a base URL with
     * UrlHelpers.appendParams, and passes the URL, the host package name and the same map to
     * JumpUtils.jumpToClientActivity.
     */
    private void jumpToClientPage(HandlerContext context) {
        PluginSession session = (PluginSession) context;
        Activity activity = session.getActivity();
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, 38), String.valueOf(1002));
        params.put(StringDecryptor.decrypt(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 217));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 176), params), activity.getPackageName(), params);
    }


    @Override
    public void handle(HandlerContext context) {
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 121));
        if (AuthenticManager.getInstance().checkApkAbility2(StringDecoder.decode(new byte[]{}, 82))) {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 87), StringDecryptor.decrypt(new byte[]{}, 61));
            // Passing the check is the only case where the next handler runs.
            context.proceed();
        } else {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 124));
            jumpToClientPage(context);
        }
    }
}
