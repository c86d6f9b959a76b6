/*
 * Converts between string maps and a form-encoded text. encodeParams URL-encodes each key and
 * value, joins the pairs in the map's iteration order with decoded separators, then URL-encodes
 * the whole joined string once more. parseParams takes the part after a split point, breaks it
 * into key/value pairs and rejects repeated keys. The two methods are not exact inverses, since
 * parseParams URL-decodes nothing.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public final class QueryCodec {
    public QueryCodec() {
    }

    /**
     * Null or empty keys and values skip encoding, and a null value is appended by StringBuilder
     * as the text null. The last pair is written with its own decoded joiner and without a
     * trailing separator.
     */
    public static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        List<String> keys = new ArrayList(params.keySet());
        StringBuilder builder = new StringBuilder();

        for(int i = 0; i < keys.size(); ++i) {
            String key = (String)keys.get(i);
            String val = (String)params.get(key);
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecoder.decode(new byte[0], 177));
            }

            if (!TextUtils.isEmpty(val)) {
                val = URLEncoder.encode(val, StringDecryptor.decrypt2(new byte[0], 153));
            }

            if (i == keys.size() - 1) {
                builder.append(key).append(StringDecoder.decode(new byte[0], 32)).append(val);
            } else {
                builder.append(key).append(StringDecryptor.decrypt2(new byte[0], 188)).append(val).append(StringDecoder.decode(new byte[0], 47));
            }
        }

        // The joined text is encoded a second time, so any percent sign produced above is itself
        // encoded again.
        return URLEncoder.encode(builder.toString(), StringDecoder.decode(new byte[0], 252));
    }

    /**
     * Returns an empty map for null or empty input, when data lacks the decoded marker, or when
     * nothing follows the split point. Returns null when any pair fails inside the loop.
     */
    public static Map<String, String> parseParams(String data) {
        Map<String, String> result = new LinkedHashMap();
        if (TextUtils.isEmpty(data)) {
            return result;
        } else {
            String params = null;
            if (data.contains(StringDecoder.decode(new byte[0], 240))) {
                // A limit of 2 splits only at the first occurrence, so later occurrences stay
                // inside params.
                String[] split = data.split(StringDecoder.decode(new byte[0], 250), 2);
                if (split != null && 2 == split.length) {
                    params = split[1];
                }
            }

            if (!TextUtils.isEmpty(params)) {
                Scanner scanner = null;

                try {
                    scanner = new Scanner(params);

                    scanner.useDelimiter(StringDecoder.decode(new byte[0], 250));
                    while (scanner.hasNext()) {
                        String next = scanner.next();
                        String[] arr = next.split(StringDecoder.decode(new byte[0], 99), 2);
                        if (arr.length > 2) {
                            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 61), -1000);
                        }

                        String key = arr[0];
                        // A pair without the joiner keeps the whole token as its key and gets an
                        // empty value.
                        String val = arr.length == 1 ? "" : arr[1];
                        // A repeated key throws instead of overwriting, and the catch below turns
                        // that into a null result.
                        if (result.containsKey(key)) {
                            throw new SecBoxCipherException(StringDecoder.decode(new byte[0], 38), -1000);
                        }
                        result.put(key, val);
                    }
                } catch (Exception e) {
                    SecLog.logError(StringDecryptor.decrypt2(new byte[0], 26), StringDecoder.decode(new byte[0], 14) + e.getMessage());
                    result = null;
                } finally {
                    if (scanner != null) {
                        scanner.close();
                    }

                }
            }

            return result;
        }
    }
}
