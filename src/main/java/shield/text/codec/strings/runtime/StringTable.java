package shield.text.codec.strings.runtime;

import app.strings.StringDecoder;

public class StringTable {

    public static String lookup(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
