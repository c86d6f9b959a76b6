package debuglog.output;

import app.asset.crypto.AppLogger;

public class DebugLog {
    public static void print(String tag, String msg) {
        AppLogger.debug(tag, msg);
    }
}
