package com.vivo.mobilead.util;

import android.util.Base64;

import com.vivo.mobilead.manager.GlobalContextHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Signs request data with the app's key (HMAC-SHA256). */
public class EncodeUtil {
    private static final EncodeUtil INSTANCE = new EncodeUtil();

    public static EncodeUtil getInstance() {
        return INSTANCE;
    }

    public byte[] getKey() {
        return GlobalContextHolder.getInstance().getAppId().getBytes(StandardCharsets.UTF_8);
    }

    public String encodeUrl(String data, byte[] key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return Base64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public Map<String, String> encodeParams(Map<String, String> params, byte[] key) throws Exception {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            data.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        Map<String, String> signed = new HashMap<>();
        signed.put("sign", encodeUrl(data.toString(), key));
        return signed;
    }
}
