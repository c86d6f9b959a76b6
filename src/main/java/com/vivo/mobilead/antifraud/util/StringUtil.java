package com.vivo.mobilead.antifraud.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public class StringUtil {
    public static String decode(String data) {
        return app.strings.StringDecoder.decode(data.getBytes(StandardCharsets.UTF_8), 0);
    }

    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }
}
