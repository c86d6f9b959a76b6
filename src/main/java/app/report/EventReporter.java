package app.report;

import app.asset.crypto.AppLogger;
import app.strings.StringDecoder;

/**
 * Reports the app's lifecycle steps by their number.
 */
public class EventReporter {

    /** When the first step was reported (ms). */
    public static long startTime = 0;

    public static long getStartTime() {
        return startTime;
    }

    public static void report(int step) {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 22), String.valueOf(step));
    }

    /** Reports a step by its key. */
    public static void reportKey(String key) {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 22), key);
    }
}
