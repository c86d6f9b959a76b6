/*
 * Filters log lines and writes them to Android's Log, deciding per tag whether each line is shown.
 * A line is dropped when its tag is empty. It is also dropped when its tag is not in the static
 * TAGS set, printing is disabled, and neither the global tag nor its own tag is loggable at that
 * priority. When the global tag is loggable, the caller's class, method and line number go before
 * the message, and the configured prefix is then added to the tag.
 */
package app.log.printer;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class LogPrinter implements Printer {

    public static HashMap<String, String> TAGS = new HashMap<>();

    public boolean enabled;

    public String prefix;

    public String globalTag;

    public LogPrinter() {
        this.enabled = true;
        this.prefix = StringDecoder.decode(new byte[]{},66);
        this.globalTag = StringDecoder.decode(new byte[]{},221);
    }

    /**
     * add tags to logger for enable
     * @param tags tags list
     */
    public static void addTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                // Only the keys matter; a null or empty list adds nothing.
                TAGS.put(tags.get(i), "");
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        //check tag
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        //check limit tag length
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23) {
            byte[] data = {};
            tag = StringDecryptor.decrypt(data, 84);
        }

        boolean logGlobalLevel = Log.isLoggable(globalTag, priority);
        boolean logLevel = Log.isLoggable(tag, priority);
        if (LogPrinter.TAGS != null && !LogPrinter.TAGS.containsKey(tag)) {
            if (!enabled && !logGlobalLevel && !logLevel) {
                return;
            }
        }

        //show stackTrace element info
        if (logGlobalLevel) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            // Index 5 is a fixed depth into the current stack, so adding or removing a call layer
            // between the logging caller and this method changes which frame is reported.
            StackTraceElement targetElement = stackTraceElements[5];
            String className = targetElement.getClassName();
            String methodName = targetElement.getMethodName();
            int lineNumber = targetElement.getLineNumber();
            String simpleClassName = className.substring(className.lastIndexOf(StringDecryptor.decrypt(new byte[]{}, 72)) + 1);
            msg = simpleClassName + StringDecoder.decode(new byte[]{}, 170) + methodName + StringDecoder.decode(new byte[]{}, 5) + lineNumber + StringDecryptor.decrypt(new byte[]{}, 106) + msg;
        }
        // The prefix is added only after the isLoggable checks, so those checks test the bare tag.
        tag = prefix + tag;

        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;
            case Log.INFO:
                Log.i(tag, msg, tr);
                break;
            case Log.WARN:
                Log.w(tag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;
            // Unknown priorities print at info level and drop the throwable.
            default:
                Log.i(tag, msg);
                break;
        }
    }
}
