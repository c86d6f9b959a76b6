/*
 * Computes a hex digest signature for an HTTP request. sign joins the upper-cased method, the URL
 * path and the parameter string from buildQuery with carriage returns, then hashes the result
 * through DigestUtils; buildQuery encodes values, orders pairs by key and appends a fixed suffix.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class RequestSigner {
    public static String sign(String method, String url, Map<String, String> params) throws Exception {
        URL urlEntity = new URL(url);
        // This prefixed path only goes to the log; the signed string below uses the bare path.
        String path = StringDecoder.decode(new byte[]{}, 209) + urlEntity.getPath();
        LogUtil.log(StringDecryptor.decrypt(new byte[]{}, 59), path);
        String stringToSign = method.toUpperCase() + "\r" + urlEntity.getPath() + "\r" + buildQuery(params);
        String sign = DigestUtils.toHexDigest(stringToSign);
        return sign;
    }

    // Sorts the URL-encoded parameters by key and joins them into the string to sign.
    private static String buildQuery(Map<String, String> params) throws Exception {
        // TreeMap sorts keys in natural String order, so the signature does not depend on the
        // caller's map iteration order.
        SortedMap<String, String> sortedParams = new TreeMap<>();
        StringBuilder queryString = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Null or empty values skip URL encoding and are stored unchanged.
                String encodeValue = TextUtils.isEmpty(value) ? value : URLEncoder.encode(value, StringDecryptor.decrypt(new byte[]{}, 103));
                sortedParams.put(key, encodeValue);
            }
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                // The separator goes between pairs only, never before the first.
                if (queryString.length() > 0) {
                    queryString.append(StringDecoder.decode(new byte[]{}, 95));
                }
                queryString.append(entry.getKey()).append(StringDecryptor.decrypt(new byte[]{}, 135)).append(entry.getValue());
            }

            // The fixed suffix is appended even when params is empty.
            queryString.append(StringDecoder.decode(new byte[]{}, 88)).append(StringDecryptor.decrypt(new byte[]{}, 220)).append(StringDecryptor.decrypt(new byte[]{}, 55)).append(StringDecoder.decode(new byte[]{}, 232));
            return queryString.toString();
        } catch (UnsupportedEncodingException ex) {
            throw new Exception(ex);
        }
    }
}
