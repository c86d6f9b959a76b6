package com.vivo.mobilead.antifraud.util;

import java.nio.charset.StandardCharsets;

public class StringDecoder {
    public static String decodeString(String data) {
        return app.strings.StringDecoder.decode(data.getBytes(StandardCharsets.UTF_8), 0);
    }
}
