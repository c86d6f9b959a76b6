/*
 * Checks the PluginSession fields before any verification is sent. handle tests them in a fixed
 * order and keeps a message for the first one that is missing. If none is missing it calls
 * context.proceed. Otherwise it logs the message with a prefix added, reports failure code 100
 * through AuthenticManager.onVerifyFailed, and the chain stops.
 */
package com.vivo.sdkplugin.handler;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginSession;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.utils.LOG;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 检测参数是否异常
 */
public class ParamCheckHandler implements ChainHandler {

    @Override
    public void handle(HandlerContext context) {
        LOG.d(StringDecoder.decode(new byte[]{}, 31), StringDecryptor.decrypt(new byte[]{}, 47));
        PluginSession session = (PluginSession) context;
        String paramsLog = "";
        // Only the first failing check sets paramsLog. Once one field is empty or null, the fields
        // after it are not examined.
        if (TextUtils.isEmpty(session.getAppId())) {
            paramsLog = StringDecryptor.decrypt(new byte[]{}, 52);
        } else if (session.getActivity() == null) {
            paramsLog = StringDecoder.decode(new byte[]{}, 166);
        } else if (session.getVerifyCallback() == null) {
            paramsLog = StringDecoder.decode(new byte[]{}, 47);
        } else if (TextUtils.isEmpty(session.getAccessToken())) {
            paramsLog = StringDecryptor.decrypt(new byte[]{}, 217);
        } else if (TextUtils.isEmpty(session.getUid())) {
            paramsLog = StringDecryptor.decrypt(new byte[]{}, 185);
        } else if (TextUtils.isEmpty(session.getClientId())) {
            paramsLog = StringDecryptor.decrypt(new byte[]{}, 36);
        }
        // An empty paramsLog means every check passed.
        if (TextUtils.isEmpty(paramsLog)) {
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 76), StringDecryptor.decrypt(new byte[]{}, 32));
            context.proceed();
        } else {
            paramsLog = StringDecoder.decode(new byte[]{}, 185) + paramsLog;
            LOG.i(StringDecryptor.decrypt(new byte[]{}, 79), paramsLog);
            AuthenticManager.getInstance().onVerifyFailed(100);
        }
    }
}
