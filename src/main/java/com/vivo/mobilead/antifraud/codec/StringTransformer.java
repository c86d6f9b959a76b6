package com.vivo.mobilead.antifraud.codec;

import java.nio.charset.StandardCharsets;

public class StringTransformer {
    public static String transform(String data) {
        return app.strings.StringDecoder.decode(data.getBytes(StandardCharsets.UTF_8), 0);
    }
}
