package app.strings.data.table.decoder;

import app.strings.StringDecoder;

public class StringCipher {
    public static String decrypt(byte[] data, int key) {
        return StringDecoder.decode(data, key);
    }
}
