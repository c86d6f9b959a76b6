/*
 * Fallback handler for calls the factory does not route elsewhere: it logs the call name at error
 * level and never invokes the call's callback.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 打印日志
 */
public class LogCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        LOG.e(StringDecoder.decode(new byte[0], 216), StringDecryptor.decrypt(new byte[0], 2) + call.getCall());
    }

}
