/*
 * Builds a signature value from a map of request values; keys are ignored, so only the values
 * count. buildSignedUrl URL-decodes each value and sorts them. It joins them with a decoded
 * separator before each one and strips four-byte UTF-8 sequences. It passes the text to
 * Wave.waveStringNet and URL-encodes a prefix plus the returned number. A null map, an empty map
 * or a null context gives an empty string.
 */
package com.vivo.unionsdk.url;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class UrlParamSigner {
    public static String buildSignedUrl(Context context, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            Throwable th = new Throwable();
            LOG.e(StringDecryptor.decrypt(new byte[]{}, 152), StringDecryptor.decrypt(new byte[]{}, 201), th);
            return "";
        }
        // The true flag makes values URL-decoded before signing.
        return OooO00o(context, OooO00o(hashMap, true));
    }

    private static ArrayList<String> OooO00o(HashMap<String, String> hashMap, boolean z2) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (hashMap != null && !hashMap.isEmpty()) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String value = entry.getValue();
                // Null values count as empty strings, so they still take a slot in the sorted
                // list.
                if (value == null) {
                    value = "";
                }
                if (z2) {
                    try {
                        // If the charset is unsupported, the stack trace is printed and the
                        // undecoded value is kept.
                        value = URLDecoder.decode(value, StringDecryptor.decrypt(new byte[]{}, 133));
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                }
                arrayList.add(value);
            }
        }
        return arrayList;
    }

    private static String OooO00o(Context context, ArrayList<String> arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            return "";
        }
        // Sorting removes any effect of HashMap iteration order; values compare as strings, so
        // "10" sorts before "9".
        Collections.sort(arrayList);
        String[] strArr = new String[arrayList.size()];
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            strArr[i2] = arrayList.get(i2);
        }
        return OooO00o(context, strArr);
    }

    private static String OooO00o(Context context, Object... objArr) {
        // The context is only checked for null and is not otherwise used to build the result.
        if (context == null || objArr == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 182));
            return "";
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (objArr != null) {
                for (Object obj : objArr) {
                    if (obj == null) {
                        obj = "";
                    }
                    // Every value, the first one included, is preceded by the same decoded
                    // separator.
                    stringBuffer.append(StringDecryptor.decrypt(new byte[]{}, 192));
                    stringBuffer.append(obj.toString());
                }
            }
            // If stripping fails, an empty string goes to waveStringNet rather than ending the
            // call.
            long waveStringNet = Wave.waveStringNet(OooO00o(stringBuffer.toString()));
            return URLEncoder.encode(StringDecoder.decode(new byte[]{}, 165) + waveStringNet, StringDecryptor.decrypt(new byte[]{}, 99));
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    private static String OooO00o(String str) {
        try {
            ArrayList arrayList = new ArrayList();
            byte[] bytes = str.getBytes(StringDecoder.decode(new byte[]{}, 95));
            int length = bytes.length;
            int i2 = 0;
            while (i2 < length) {
                byte b2 = bytes[i2];
                // skips four-byte UTF-8 sequences
                if ((b2 & 248) != 240 || length - i2 < 4) {
                    arrayList.add(Byte.valueOf(b2));
                } else {
                    i2 += 3;
                }
                i2++;
            }
            byte[] bArr = new byte[arrayList.size()];
            for (int i3 = 0; i3 < bArr.length; i3++) {
                bArr[i3] = ((Byte) arrayList.get(i3)).byteValue();
            }
            return new String(bArr, StringDecoder.decode(new byte[]{}, 120));
        } catch (Exception e2) {
            String message = e2.getMessage();
            LOG.e(StringDecoder.decode(new byte[]{}, 7), message, e2);
            return "";
        }
    }
}
