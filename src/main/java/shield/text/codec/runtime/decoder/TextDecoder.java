package shield.text.codec.runtime.decoder;

import app.strings.StringDecoder;

public class TextDecoder {

    public static String decode(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
