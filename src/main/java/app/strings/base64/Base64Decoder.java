package app.strings.base64;

import android.util.Base64;

public class Base64Decoder {
    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
