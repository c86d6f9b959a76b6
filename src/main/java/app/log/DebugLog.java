package app.log;

import app.asset.crypto.AppLogger;
import app.strings.StringDecoder;

public class DebugLog {

    public static void info(String message) {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 22), message);
    }

    public static void error(String message) {
        AppLogger.error(StringDecoder.decode(new byte[]{}, 22), message);
    }
}
