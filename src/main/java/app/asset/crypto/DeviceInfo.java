/*
 * Resolves three string values through DeviceHelper.getMetaDataValue. Each lookup tries a plain
 * key first and then a key with ConstantStrings.KEY_PREFIX prepended. getDeviceId and getDeviceKey
 * fall back to a built-in default when both lookups come back empty; getDeviceModel has no default
 * and returns whatever the second lookup gave.
 */
package app.asset.crypto;

import android.content.Context;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class DeviceInfo {
    public static String getDeviceId(Context con) {
        String ret =  DeviceHelper.getMetaDataValue(con, StringDecoder.decode(new byte[]{}, 83));
        if (TextUtils.isEmpty(ret))
            ret = DeviceHelper.getMetaDataValue(con, prefixKey(StringDecryptor.decrypt2(new byte[]{}, 228)));
        if (TextUtils.isEmpty(ret))
            ret = StringDecryptor.decrypt2(new byte[]{}, 190);
        return ret;
    }

    public static String getDeviceModel(Context con) {
        String ret =  DeviceHelper.getMetaDataValue(con, StringDecoder.decode(new byte[]{}, 73));
        if (TextUtils.isEmpty(ret))
            ret = DeviceHelper.getMetaDataValue(con, prefixKey(StringDecryptor.decrypt2(new byte[]{}, 186)));
        return ret;
    }

    public static String getDeviceKey(Context con){
        String ret = DeviceHelper.getMetaDataValue(con, StringDecoder.decode(new byte[]{}, 220));
        if (TextUtils.isEmpty(ret))
            ret = DeviceHelper.getMetaDataValue(con, prefixKey(StringDecryptor.decrypt2(new byte[]{}, 21)));
        if (TextUtils.isEmpty(ret))
            ret = StringDecoder.decode(new byte[]{}, 209);
        return ret;
    }

    /**
     * Plain concatenation, so a null key yields the prefix followed by "null".
     */
    public static String prefixKey(String key){
        return ConstantStrings.KEY_PREFIX + key;
    }
}
