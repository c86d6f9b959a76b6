package app.image.decode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a value for the key cache (Base64 of its UTF-8 bytes).
 */
public class Encoder {

    public static class EncodeException extends Exception {
        public EncodeException(String message) {
            super(message);
        }
    }

    public static String encode(String value) throws EncodeException {
        if (value == null) {
            throw new EncodeException("null value");
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
