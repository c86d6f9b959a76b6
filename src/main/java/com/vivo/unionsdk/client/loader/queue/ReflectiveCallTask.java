/*
 * Records one reflective method call and its arguments so it can run later against a receiver. Any
 * failure is logged instead of thrown.
 */
package com.vivo.unionsdk.client.loader.queue;

import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ReflectiveCallTask {

    private Method method;
    private Object[] args;

    public ReflectiveCallTask(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object receiver) {
        try {
            method.invoke(receiver, args);
            LOG.d(StringDecryptor.decrypt2(new byte[0], 62), StringDecryptor.decrypt2(new byte[0], 98) + method.getName());
        } catch (Throwable throwable) {
            LOG.d(StringDecryptor.decrypt2(new byte[0], 162), StringDecoder.decode(new byte[0], 48) + method.getName());
            if (!StringDecoder.decode(new byte[0], 239).equals(method.getName())) {
                SdkManager.getInstance().getCrashHandler().onCrash(throwable);
            }
        }
    }
}
