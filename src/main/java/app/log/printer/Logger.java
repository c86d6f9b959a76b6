/*
 * Provides one lazily created logger that sends each line to an optional custom printer and to its
 * own LogPrinter. The custom printer gets the message unchanged, even when it is empty. The
 * LogPrinter gets it only when it is non-empty, split into chunks of 3000 characters.
 */
package app.log.printer;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger {
    public static volatile Logger sInstance;

    public LogPrinter logPrinter;

    public static ReentrantLock LOCK = new ReentrantLock();

    public Printer printer;

    public Logger() {
        this.logPrinter = new LogPrinter();
    }

    public static Logger getInstance() {
        if (sInstance == null) {
            LOCK.lock();
            // Checked again under the lock so that two threads passing the first check create only
            // one instance.
            if (sInstance == null) {
                sInstance = new Logger();
            }
            LOCK.unlock();
        }
        return sInstance;
    }

    /**
     * enable log
     * @param enabled enabled or not
     */
    public void setEnabled(boolean enabled) {
        if (logPrinter != null) {
            logPrinter.setEnabled(enabled);
        }
    }

    /**
     * print
     * @param priority log level
     * @param tag tag
     * @param msg message
     * @param tr throwable
     */
    public void println(int priority, String tag, String msg, Throwable tr) {
        if (this.printer != null) {
            this.printer.println(priority, tag, msg, tr);
        }
        if (logPrinter != null) {
            if (!TextUtils.isEmpty(msg)) {
                // The quotient counts whole 3000-character chunks. A 7500-character message gives
                // 2, so chunk 0 is characters 0 to 2999 and the last chunk takes all 4500
                // remaining characters. A 2999-character message gives 0 and is printed in one
                // call.
                int chunkCount = msg.length() / 3000;
                if (chunkCount >= 1) {

                    //chunk log
                    for (int i = 0; i < chunkCount; i++) {
                        String chunk;
                        if (i == chunkCount - 1) {
                            chunk = msg.substring(3000 * i);
                        } else {
                            chunk = msg.substring(3000 * i, 3000 * (i + 1));
                        }
                        logPrinter.println(priority, tag, chunk, tr);
                    }
                } else {
                    logPrinter.println(priority, tag, msg, tr);
                }
            }
        }
    }

    public void addTags(List<String> tags) {
        LogPrinter.addTags(tags);
    }
}
