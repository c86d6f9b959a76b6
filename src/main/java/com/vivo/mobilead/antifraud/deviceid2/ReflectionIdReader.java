/*
 * Loads a class by name, creates it through its public no-argument constructor and invokes a
 * method taking a Context, returning the result as the identifier.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

import java.lang.reflect.Method;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 通过反射读取设备标识
 */
public final class ReflectionIdReader extends DeviceIdReader {

    private Context context;

    public ReflectionIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getOaid() {
        String deviceId = "";
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt2(new byte[] {}, 32));
            Object helper = clazz.newInstance();
            Method method = clazz.getMethod(StringDecoder.decode(new byte[] {}, 181), Context.class);
            Object invoke = method.invoke(helper, context);
            // Any failure, such as a missing class or method or a non-String result, leaves the
            // empty string; a null result is returned as null.
            deviceId = (String) invoke;
        } catch (Exception exception) {
        }
        return deviceId;
    }
}
