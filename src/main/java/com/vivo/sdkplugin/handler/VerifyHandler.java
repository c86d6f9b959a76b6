/*
 * Sends the session's app id, access token, uid and client id as one command through UnionSdkCore,
 * then routes the asynchronous result. Code 0 continues the chain, -500 opens a client page, and
 * any other code goes to the session's verify callback. The Activity and the verify callback are
 * used without null checks; ParamCheckHandler rejects sessions that lack either.
 */
package com.vivo.sdkplugin.handler;

import android.app.Activity;

import com.vivo.sdkplugin.PluginSession;
import com.vivo.sdkplugin.command.ResultCallback;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.unionsdk.account.UnionSdkCore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 验证数据合法性，验证有效则继续；验证无效，回调
 */
public class VerifyHandler implements ChainHandler {
    @Override
    public void handle(HandlerContext context) {
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 242));
        final PluginSession session = (PluginSession) context;
        // The host package name goes with the command, so session.getActivity() must not be null
        // here.
        String packageName = session.getActivity().getPackageName();
        RequestParams requestParams = new RequestParams();
        HashMap<String, String> params = new HashMap<>();
        String appId = session.getAppId();
        params.put(StringDecoder.decode(new byte[]{}, 61), appId);
        String accessToken = session.getAccessToken();
        params.put(StringDecoder.decode(new byte[]{}, 155), accessToken);
        String uid = session.getUid();
        params.put(StringDecoder.decode(new byte[]{}, 174), uid);
        String clientId = session.getClientId();
        params.put(StringDecoder.decode(new byte[]{}, 177), clientId);
        requestParams.setParams(params);
        // The chain never advances inside handle; it continues only from onResult, and only when
        // the result code is 0.
        UnionSdkCore.getInstance().sendCommandWithDataCallback(requestParams, new ResultCallback() {
            @Override
            public void onResult(int resultCode) {
                if (resultCode == 0) {
                    //校验成功
                    session.proceed();
                } else if (resultCode == -500) {
                    //跳转客户端页面
                    Activity activity = session.getActivity();
                    // Builds a jump the same way AgreementCheckHandler does: a map holding 1002
                    // and a second value, appended to a base URL and passed along with the host
                    // package name.
                    HashMap<String, String> params = new HashMap<>();
                    params.put(StringDecoder.decode(new byte[]{}, 63), String.valueOf(1002));
                    params.put(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 51));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 113), params), activity.getPackageName(), params);
                } else {
                    //校验失败,回调
                    session.getVerifyCallback().verifyFailed(resultCode);
                }
            }
        }, packageName);
    }
}
