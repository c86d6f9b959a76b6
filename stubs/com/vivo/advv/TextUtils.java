/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): text helpers. */
package com.vivo.advv;

public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
