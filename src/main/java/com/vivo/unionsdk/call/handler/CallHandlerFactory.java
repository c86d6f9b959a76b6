/*
 * Picks the handler for an SDK call by comparing its call name with one decoded string; a match
 * gets RealNameCallHandler, anything else gets LogCallHandler.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.template.SdkCall;

import app.strings.StringDecryptor;

/**
 * Handler工厂
 */
public class CallHandlerFactory {

    public static CallHandler forCall(SdkCall call) {
        if (call.getCall().equals(StringDecryptor.decrypt(new byte[0], 46))) {
            return new RealNameCallHandler();
        }
        return new LogCallHandler();
    }

}
