/*
 * Stores int values under string keys in a static map after turning each value into decimal text
 * and passing it through Encoder, logging the encoded result. Encoding failures are logged and
 * leave the map unchanged.
 */
package app.image.decode;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class KeyCache {
    public static final Map<String, String> cache = new HashMap<>();
    public static final Set<String> seenKeys = new HashSet<>();
    public static final String logTag = StringDecoder.decode(new byte[]{}, 45);

    public static void storeValue(String key, int value) {
        // Null or empty keys are ignored before any encoding happens.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String encoded = encodeInt(value);
            final String formatted = StringDecryptor.decrypt(new byte[]{}, 127);
            Logger.logFormatted(logTag, formatted, encoded);
            // Reached only after encoding succeeds, and it replaces any earlier entry; e.g.
            // storeValue("k", 42) stores Encoder.encode("42") under "k".
            cache.put(key, encoded);
        } catch (Encoder.EncodeException exception) {
            String prefix = StringDecoder.decode(new byte[]{}, 59);
            Logger.logError(logTag, prefix + exception.getMessage(), exception);
        }
    }

    public static String encodeInt(int value) throws Encoder.EncodeException {
        return Encoder.encode(String.valueOf(value));
    }
}
