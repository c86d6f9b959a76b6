package obfuscator.runtime.strings.cipher.impl;

import app.strings.StringDecoder;

public class TextCipher {

    public static String decrypt(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
