/*
 * Reads the static fields of one class, named by a decoded string, through reflection, and returns
 * those whose lower-cased names appear in a decoded name list, as a name-to-text map. When the
 * flag is set, it first tries to read one extra static value and uses a different name list.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.TextDecoder;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class ReflectInfo {

    public static HashMap<String, String> collectStaticFields(boolean checkClassField) {
        HashMap<String, String> res = new HashMap<String, String>();
        try {
            // The class name is decoded at call time. If the lookup throws, the outer catch
            // returns the map empty or partly filled.
            String className = TextDecoder.decode(StringDecoder.decode(new byte[]{33, 68, 125, 76, 117, 23, 47, 75, 114, 66, 123, 77, 116, 22, 114, 67, 122, 74, 114, 17, 117, 68, 38, 66, 122, 27, 34, 20, 45, 30, 39, 69}, 24));
            Field[] fields = ReflectUtil.getDeclaredFields(className);
            String discernStrS;
            if (checkClassField) {
                try {
                    // A failure here is caught on its own so the field loop still runs. A null
                    // value adds no entry.
                    Object o = ReflectUtil.getStaticFieldValue(className, TextDecoder.decode(StringDecoder.decode(new byte[]{}, 175)));
                    if (o != null) {
                        String keyName = TextDecoder.decode(StringDecoder.decode(new byte[]{}, 140));
                        String fieldValue = o.toString();
                        res.put(keyName, fieldValue);
                    }
                } catch (Throwable e) {
                }
                discernStrS = StringDecryptor.decrypt2(new byte[]{}, 80);

            } else {
                discernStrS = StringDecoder.decode(new byte[]{}, 148);
            }
            String discernStr = TextDecoder.decode(discernStrS);
            // 只收集名字出现在名单中的静态字段
            for (Field field : fields) {
                field.setAccessible(true);
                String key = field.getName().toLowerCase();
                // This is a substring test, so a short field name matches any list entry that
                // contains it.
                if (discernStr.contains(key)) {
                    // Passing null to get works only for static fields. An instance field or a
                    // null value throws, and the outer catch ends the loop but keeps the entries
                    // already added.
                    String value = field.get(null).toString();
                    res.put(key, value);
                }
            }
        } catch (Exception e) {
        }
        return res;
    }
}
