/*
 * Records one hit on an Analytics counter under a decoded name, then always returns false.
 */
package app.image.decode;

import app.image.core.Analytics;
import app.strings.StringDecoder;

public class Probe {
    public static boolean fail() {
        Analytics.getInstance().getCounter().record(StringDecoder.decode(new byte[]{}, 95), 1);
        return false;
    }
}
