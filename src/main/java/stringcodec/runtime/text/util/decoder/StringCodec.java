package stringcodec.runtime.text.util.decoder;

import app.strings.StringDecoder;

public class StringCodec {

    public static String decode(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
