package ad.image;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A process-wide concurrent string map; it rejects null keys and values.
 */
public class StringCache {
    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
}
