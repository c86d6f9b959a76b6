package stringcodec.runtime.text.util.decoder;

import app.strings.StringDecoder;

public class StringCipher {

    public static String decrypt2(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
