package app.asset.crypto;

import java.nio.charset.StandardCharsets;

public class StringCodec {

    /** The text's UTF-8 bytes as lower-case hex digits. */
    public static String encodeHex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
