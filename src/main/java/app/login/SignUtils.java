package app.login;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.asset.crypto.HashUtils;

public class SignUtils {

    /**
     * Signs the order: the non-empty params as key=value sorted by key and joined by '&', then '&' and the MD5 of
     * the sign key; the MD5 of all that.
     */
    public static String signParams(HashMap<String, String> params, String signKey) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                sb.append(key).append('=').append(value).append('&');
            }
        }
        sb.append(HashUtils.hash(signKey == null ? "" : signKey));
        return HashUtils.hash(sb.toString());
    }
}
