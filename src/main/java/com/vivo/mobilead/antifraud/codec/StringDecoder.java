package com.vivo.mobilead.antifraud.codec;

import java.nio.charset.StandardCharsets;

public class StringDecoder {
    public static String decode(String data) {
        return app.strings.StringDecoder.decode(data.getBytes(StandardCharsets.UTF_8), 0);
    }
}
