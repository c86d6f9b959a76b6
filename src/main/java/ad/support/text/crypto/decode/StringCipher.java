package ad.support.text.crypto.decode;

import app.strings.StringDecoder;

public class StringCipher {
    public static String decode(byte[] data, int key) {
        return StringDecoder.decode(data, key);
    }
}
