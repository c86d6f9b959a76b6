package sdk.strings.codec.impl.decode;

import app.strings.StringDecoder;

public class TextDecoder {

    public static String decode(byte[] data, int key) {
        return StringDecoder.decode(data, key);
    }
}
