package com.vivo.mobilead.antifraud.util;

import java.nio.charset.StandardCharsets;

public class StringCodec {
    public static String decode(String data) {
        return app.strings.StringDecoder.decode(data.getBytes(StandardCharsets.UTF_8), 0);
    }
}
