/*
 * Turns an account record into payment parameters, builds an upper-case hash signature over sorted
 * request parameters, reads a version number from a bundled asset, checks for the main thread and
 * a channel flag, and picks a device id from a chain of sources. Every method is static and the
 * class has no fields, so calls share no state and may come in any order; each one reads only its
 * argument, the PromoDialog config, SdkManager settings or Utils.
 */
package app.dialog;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.asset.crypto.AppLogger;
import app.asset.crypto.HashUtils;
import app.config.store.PromoDialog;
import app.data.AccountInfo;
import app.report.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AppInfoUtils {
    /**
     * Copies account fields into a new PayParams and returns null for a null account. Numeric
     * fields are parsed with Integer.valueOf, so a non-empty language or format that is not a
     * number throws NumberFormatException instead of falling back to a default.
     */
    public static PayParams toSdkInfo(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return null;
        }
        PayParams sdkPayInfo = new PayParams();
        // Pay type starts at -1 and keeps that value when the format is empty; a format of "3"
        // gives 3.
        int i = -1;
        String language = accountInfo.getLanguage();
        String isbn = accountInfo.getIsbn();
        String format = accountInfo.getFormat();
        sdkPayInfo.setMessage(accountInfo.getName());
        // An empty language gives sub code 0, and "12" gives 12.
        sdkPayInfo.setSubCode(TextUtils.isEmpty(language) ? 0 : Integer.valueOf(language).intValue());
        // A null or empty isbn becomes an empty trade number, so that field is never null.
        if (TextUtils.isEmpty(isbn)) {
            isbn = "";
        }
        sdkPayInfo.setTradeNo(isbn);
        sdkPayInfo.setAppId(accountInfo.getPublisher());
        sdkPayInfo.setSign(accountInfo.getPath());
        if (!TextUtils.isEmpty(format)) {
            i = Integer.valueOf(format).intValue();
        }
        sdkPayInfo.setPayType(i);
        sdkPayInfo.setResultDesc(StringDecryptor.decrypt2(new byte[]{}, 76));
        // Every object built here gets result code 0 and the same decoded result description.
        sdkPayInfo.setResultCode(0);
        return sdkPayInfo;
    }

    // Joins the non-empty parameters sorted by key, appends the signing key and hashes the result in upper case.
    public static String buildSignString(HashMap<String, String> params) {
        StringBuffer content = new StringBuffer();
        // Copying into a TreeMap orders entries by the natural order of their keys, so the output
        // does not depend on HashMap iteration order. A null key makes the TreeMap constructor
        // throw.
        Iterator iterator = new TreeMap(params).entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            // Entries with a null or empty value are skipped, and so is the one key that equals a
            // decoded name. For {b=2, a=1, c=} the loop appends a and then b, and leaves out c.
            if (entry.getValue() != null && ((String) entry.getValue()).length() > 0) {
                if (StringDecryptor.decrypt2(new byte[]{}, 112).equals(entry.getKey())) {
                    continue;
                } else {
                    content.append(entry.getKey()).append(StringDecryptor.decrypt2(new byte[]{}, 94)).append(entry.getValue()).append(StringDecoder.decode(new byte[]{}, 186));
                }
            }
        }
        // After all pairs, a decoded string and the key from Utils.getSignKey are appended before
        // hashing, and the hash text is upper-cased before it is returned.
        return HashUtils.hash(content.append(StringDecoder.decode(new byte[]{}, 234)).append(Utils.getSignKey()).toString()).toUpperCase();
    }

    // Reads the version number from a bundled asset file; returns 0 when it is missing or unreadable.
    public static int readVersionCode(Context activity) {
        // This stays 0 unless parsing succeeds, so every caught failure falls through to return 0.
        InputStream is = null;
        int versionCode = 0;
        try {
            String path = StringDecryptor.decrypt2(new byte[]{}, 128) + File.separator + StringDecoder.decode(new byte[]{}, 26);
            is = activity.getAssets().open(path);
            // The buffer is sized from available() and filled by a single read call.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            String version = new String(bytes, StringDecryptor.decrypt2(new byte[]{}, 102));
            String readVersionCode = StringDecryptor.decrypt2(new byte[]{}, 7);
            AppLogger.debugTrace(readVersionCode, StringDecryptor.decrypt2(new byte[]{}, 245) + version);
            // An empty file closes the stream and returns 0 at once, skipping the final log.
            if (TextUtils.isEmpty(version)) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }
            // A decoded substring is removed and whitespace is trimmed before parsing, so a
            // remainder of " 42 " yields 42.
            versionCode = Integer.valueOf(version.replace(StringDecoder.decode(new byte[]{}, 35), "").trim()).intValue();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (IOException e3) {
            AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 89) + e3);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        } catch (NumberFormatException e5) {
            AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 173), StringDecryptor.decrypt2(new byte[]{}, 96) + e5);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
            throw th;
        }
        AppLogger.debugTrace(StringDecoder.decode(new byte[]{}, 117), StringDecryptor.decrypt2(new byte[]{}, 225) + versionCode);
        return versionCode;
    }

    /**
     * Compares thread ids and is true only when called on the thread of the main Looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * Returns true when the config value is missing or empty, or when its lower-cased form equals
     * a decoded string. Any other value gives false.
     */
    public static boolean isRomChannel() {
        String str = PromoDialog.getInstance().getConfigString(StringDecryptor.decrypt2(new byte[]{}, 151));
        AppLogger.debugTrace(StringDecryptor.decrypt2(new byte[]{}, 139), StringDecryptor.decrypt2(new byte[]{}, 154) + str);
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 186), str.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Tries device id sources in turn and returns the first non-empty one, or an empty string,
     * never null. In alternate-id mode the order is default, the source chosen by SdkManager, then
     * fallback.
     */
    public static String getDeviceId() {
        if (SdkManager.getInstance().isAlternateIdMode()) {
            String deviceId = Utils.getDefaultDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            String deviceId2 = Utils.getDeviceIdFrom(SdkManager.getInstance().getDeviceIdSource());
            if (!TextUtils.isEmpty(deviceId2)) {
                return deviceId2;
            }
            String deviceId3 = Utils.getFallbackDeviceId();
            if (!TextUtils.isEmpty(deviceId3)) {
                return deviceId3;
            }
            return "";
        }
        // Outside alternate-id mode, the primary and secondary sources are tried before the
        // default and fallback sources that both paths share.
        String deviceId4 = Utils.getPrimaryDeviceId();
        if (!TextUtils.isEmpty(deviceId4)) {
            return deviceId4;
        }
        String deviceId5 = Utils.getSecondaryDeviceId();
        if (!TextUtils.isEmpty(deviceId5)) {
            return deviceId5;
        }
        String deviceId6 = Utils.getDefaultDeviceId();
        if (!TextUtils.isEmpty(deviceId6)) {
            return deviceId6;
        }
        String deviceId7 = Utils.getFallbackDeviceId();
        if (!TextUtils.isEmpty(deviceId7)) {
            return deviceId7;
        }
        return "";
    }
}
