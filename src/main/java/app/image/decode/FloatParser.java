/*
 * Parses a float and returns the fallback on any failure, including null or malformed input, e.g.
 * parseFloatOr("abc", 1f) gives 1f.
 */
package app.image.decode;

public class FloatParser {
    public static float parseFloatOr(String s, float fallback) {
        try {
            return Float.parseFloat(s);
        } catch (Throwable e) {
            return fallback;
        }
    }
}
