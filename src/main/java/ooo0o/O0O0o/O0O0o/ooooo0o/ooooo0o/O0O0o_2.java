package ooo0o.O0O0o.O0O0o.ooooo0o.ooooo0o;

import app.strings.StringDecoder;

public class O0O0o_2 {

    public static String ooooo0o(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
