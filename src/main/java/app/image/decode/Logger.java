/*
 * Static logging entry points taking a tag with a message, a throwable or format arguments;
 * logWarning is the only one that delegates, passing its message to logError with a null
 * throwable.
 */
package app.image.decode;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Pontos de log; as chamadas não produzem saída.
 */
public class Logger {
    static {
        new ReentrantReadWriteLock();
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logThrowable(String tag, Throwable t) {
    }

    public static void logArgs(String tag, Object... args) {
    }

    public static void logWarning(String tag, String msg) {
        logError(tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable t) {
    }

    public static void logFormatted(String tag, String format, Object... args) {
    }

    public static void logDebug(String msg) {
    }
}
