package obfuscator.runtime.strings.cipher.impl;

import app.strings.StringDecoder;

public class StringCipher {

    public static String decrypt(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }

    public static String decrypt2(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
