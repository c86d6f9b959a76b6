/*
 * Reads four property keys through a static String-argument method of a class loaded by
 * reflection, and returns a map from each key to its non-empty value. Class, method and key names
 * are decoded and then passed through StringTransformer.transform. Any exception stops the work
 * and returns the entries gathered so far, which may be none.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;

import com.vivo.mobilead.antifraud.codec.StringTransformer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 系统属性读取器
 */
public final class SystemPropertyReader {

    public static HashMap<String, String> readSystemProperties() {
        HashMap<String, String> phoneInfoMap = new HashMap<>();
        try {
            Class<?> type = Context.class.getClassLoader().loadClass(StringTransformer.transform(StringDecoder.decode(new byte[]{}, 35)));
            Class<?>[] argsType = new Class<?>[]{String.class};
            Method method = type.getMethod(StringTransformer.transform(StringDecoder.decode(new byte[]{}, 118)), argsType);
            method.setAccessible(true);
            List<String> propList = new ArrayList<>();
            propList.add(StringTransformer.transform(StringDecoder.decode(new byte[]{}, 43)));
            propList.add(StringTransformer.transform(StringDecryptor.decrypt2(new byte[]{}, 193)));
            propList.add(StringTransformer.transform(StringDecryptor.decrypt2(new byte[]{}, 6)));
            propList.add(StringTransformer.transform(StringDecryptor.decrypt2(new byte[]{}, 37)));

            for (String prop : propList) {
                // Passing the Class object as the receiver has no effect for a static method,
                // because Method.invoke ignores the receiver then.
                String str = (String) method.invoke(type, prop);
                // Null or empty values are left out, so an unset property is absent from the map
                // rather than mapped to an empty string.
                if (str != null && !str.isEmpty()) {
                    phoneInfoMap.put(prop, str);
                }
            }
        } catch (Exception e) {
        }
        return phoneInfoMap;
    }
}
