/*
 * Maps integer codes to text. getString and getStringOrDefault fill a shared SparseArray through
 * initStrings on the first call that finds it empty, then look codes up in it, and each falls back
 * when an entry is missing or empty. The normalizeInt methods are separate: each puts a decoded
 * prefix in front of the decimal digits of a code and parses the result back into an int.
 */
package com.vivo.mobilead.unified.base.strings;

import android.text.TextUtils;
import android.util.SparseArray;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ConfigStrings {

    /**
     * Any exception from decoding or parsing, such as the joined digits going past the int range,
     * is swallowed, and the caller gets the code it passed in. The other normalizeInt variants
     * follow the same pattern with a different prefix.
     */
    public static int normalizeIntA(int nCode) {
        try {
            nCode = Integer.parseInt(StringDecoder.decode(new byte[]{}, 201) + nCode);
        } catch (Exception e) {
        }
        return nCode;
    }

    public static int normalizeIntB(int nCode) {
        try {
            nCode = Integer.parseInt(StringDecoder.decode(new byte[]{}, 63) + nCode);
        } catch (Exception e) {
        }
        return nCode;
    }

    public static int normalizeIntC(int nCode) {
        try {
            nCode = Integer.parseInt(StringDecoder.decode(new byte[]{}, 247) + nCode);
        } catch (Exception e) {
        }
        return nCode;
    }

    public static int normalizeIntD(int nCode) {
        try {
            nCode = Integer.parseInt(StringDecoder.decode(new byte[]{}, 223) + nCode);
        } catch (Exception e) {
        }
        return nCode;
    }

    public static int normalizeIntF(int nCode) {
        try {
            nCode = Integer.parseInt(StringDecryptor.decrypt(new byte[]{}, 168) + nCode);
        } catch (Exception e) {
        }
        return nCode;
    }

    /**
     * Starts empty and is filled only by initStrings, which getString and getStringOrDefault
     * trigger when the size is zero.
     */
    private static SparseArray<String> strings = new SparseArray<>();

    public static String getString(int nCode) {

        // The fill happens lazily on the first lookup, so no separate init call is needed before
        // reading.
        if (strings.size() == 0) {
            initStrings();
        }

        String retString = strings.get(nCode);
        // A code with no entry, or with an empty entry, returns one shared decrypted fallback
        // string instead of null.
        if (TextUtils.isEmpty(retString)) {
            retString = StringDecryptor.decrypt(new byte[]{}, 166);
        }

        return retString;
    }

    public static String getStringOrDefault(int nCode, String defStr) {

        if (strings.size() == 0) {
            initStrings();
        }

        String retString = strings.get(nCode);
        // This covers both absent and empty entries, so a null defStr can still make this method
        // return null.
        if (TextUtils.isEmpty(retString)) {
            retString = defStr;
        }

        return retString;
    }

    /**
     * Registers nine codes: 2, 4, 5, 20001 to 20003, and 20005 to 20007. Any other code takes the
     * fallback path in the lookup methods.
     */
    private static void initStrings() {
        strings.put(2, StringDecoder.decode(new byte[]{}, 253));
        strings.put(4, StringDecryptor.decrypt(new byte[]{}, 29));
        strings.put(5, StringDecryptor.decrypt(new byte[]{}, 249));
        strings.put(20001, StringDecoder.decode(new byte[]{}, 32));
        strings.put(20002, StringDecoder.decode(new byte[]{}, 219));
        strings.put(20003, StringDecryptor.decrypt(new byte[]{}, 36));
        strings.put(20005, StringDecryptor.decrypt(new byte[]{}, 223));
        strings.put(20006, StringDecryptor.decrypt(new byte[]{}, 253));
        strings.put(20007, StringDecryptor.decrypt(new byte[]{}, 57));

    }
}
