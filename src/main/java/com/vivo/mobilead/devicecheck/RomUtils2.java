/*
 * Checks which device vendor ROM is running by comparing Build.MANUFACTURER, Build.BRAND or
 * Build.DISPLAY against strings decoded at runtime, and by testing whether particular system
 * properties hold non-empty values. getProp reads a property by reflection through a class and
 * method whose names are also decoded at runtime. The hasSystemProp checks and isVendorH build on
 * getProp and treat an empty result as absent. The class keeps no state, so each check recomputes
 * its answer on every call.
 */
package com.vivo.mobilead.devicecheck;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * Rom特征工具
 */
public final class RomUtils2 {

    /**
     * 通过反射读取系统属性，读取失败时返回空字符串
     */
    public static String getProp(String propName, String defaultValue) {
        // Stays null if any reflective step throws, so the method still reaches its return.
        String value = null;
        try {
            Class clz = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 114));
            // The method is looked up with two String parameters and called with the property name
            // and the default value.
            Method method = clz.getMethod(StringDecoder.decode(new byte[]{}, 60), String.class, String.class);
            value = (String) method.invoke(clz, propName, defaultValue);
        } catch (Throwable e) {
            // Any Throwable, including a missing class or method, is caught here and passed to
            // Logger, which prints only while its debug flag is set.
            Logger.logDebug(StringDecryptor.decrypt2(new byte[]{}, 168) + e);
        }

        // A null result becomes an empty string, so callers can test for presence with
        // TextUtils.isEmpty.
        return (value == null) ? "" : value;
    }

    /**
     * @return 根据Build.MANUFACTURER和Build.BRAND的内容确定是否是 A 品牌Rom
     */
    public static boolean isVendorA() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 40))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 191));
    }

    /**
     * @return 对应的系统属性是否存在
     */
    public static boolean hasSystemPropA() {
        // False both when the property is unset, since the default passed is empty, and when the
        // reflective read fails.
        return !TextUtils.isEmpty(getProp(StringDecoder.decode(new byte[]{}, 98), ""));
    }

    public static boolean isVendorB() {
        // Uses the same MANUFACTURER expression as isVendorD, so a device matching that
        // manufacturer passes both checks.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 180))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 84))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 158));
    }

    public static boolean isVendorC() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 8))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 81))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 67));
    }

    public static boolean isVendorD() {
        // Unlike the other checks, the third test matches a substring anywhere in the upper-cased
        // Build.DISPLAY rather than a whole value.
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 180))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 93))
                || Build.DISPLAY.toUpperCase().contains(StringDecoder.decode(new byte[]{}, 80));
    }

    public static boolean hasSystemPropB() {
        boolean rst = !TextUtils.isEmpty(getProp(StringDecoder.decode(new byte[]{}, 130), ""));
        return rst;
    }

    public static boolean isVendorE() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 174))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 130));
    }

    public static boolean isVendorF() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 24))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 136));
    }

    public static boolean isVendorG() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 225))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 231));
    }

    public static boolean isVendorH() {
        // The || chain short-circuits, so the reflective property read runs only when none of the
        // three Build comparisons match.
        boolean rst = Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 168))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 59))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 178))
                || !TextUtils.isEmpty(getProp(StringDecoder.decode(new byte[]{}, 46), ""));
        return rst;
    }

    public static boolean isVendorI() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 208))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 89));
    }

    public static boolean isVendorJ() {
        String manufacturer = Build.MANUFACTURER;
        // TextUtils.isEmpty covers both null and empty, so the method returns false before
        // toLowerCase is called.
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        // Matches a substring anywhere in, or a prefix of, the lower-cased manufacturer, which is
        // looser than the exact equalsIgnoreCase tests. The substring uses the same decrypt2
        // expression as one of isVendorB's brand values.
        return manufacturer.toLowerCase().contains(StringDecryptor.decrypt2(new byte[]{}, 84)) || manufacturer.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, 221));
    }

    public static boolean isVendorL() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 245))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 30))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 18));
    }

    public static boolean isVendorK() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 58))
                || Build.BRAND.equalsIgnoreCase(StringDecryptor.decrypt2(new byte[]{}, 74));
    }
}
