package app.asset.crypto;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Logging helper.
 */
public final class AppLogger {

  /**
   * Print a debug message with a throwable.
   *
   * @param tag The tag for the message.
   * @param message The message body.
   * @param throwable The throwable to log with the message.
   */
  public static void debugException(String tag, String message, Throwable throwable) {
    app.log.printer.Logger.getInstance().println(Log.DEBUG, tag, message, throwable);
  }

  /**
   * Print a debug message.
   *
   * @param tag The tag for the message.
   * @param message The message body.
   */
  public static void debugMessage(String tag, String message) {
    app.log.printer.Logger.getInstance().println(Log.DEBUG, tag, message, null);
  }

  /**
   * Print a debug message, preceded by the current stack trace when the tag matches a fixed value.
   *
   * @param tag The tag for the message.
   * @param message The message to print.
   */
  public static void debugTrace(@NonNull String tag, String message) {
    if (tag.equals(app.strings.StringDecoder.decode(new byte[]{},226))) {
      app.log.printer.Logger.getInstance().println(Log.DEBUG, tag, Log.getStackTraceString(new Throwable()), null);
    }
    app.log.printer.Logger.getInstance().println(Log.DEBUG, tag, message, null);
  }

  public static void debug(String tag, String message) {
    app.log.printer.Logger.getInstance().println(Log.DEBUG, tag, message, null);
  }

  public static void debugLog(String tag, String message) {
    app.log.printer.Logger.getInstance().println(Log.DEBUG, tag, message, null);
  }

  public static void log(String tag, String message) {
    debugLog(tag, message);
  }

  public static void error(String tag, String message) {
    app.log.printer.Logger.getInstance().println(Log.ERROR, tag, message, null);
  }

  public static void i(String tag, String message) {
    app.log.printer.Logger.getInstance().println(Log.INFO, tag, message, null);
  }

  public static void d(String tag, String message) {
    debug(tag, message);
  }

  public static void e(String tag, String message, Throwable throwable) {
    app.log.printer.Logger.getInstance().println(Log.ERROR, tag, message, throwable);
  }

  /**
   * Print a verbose message.
   *
   * @param tag The tag for the message.
   * @param message The message body.
   */
  public static void verbose(String tag, String message) {
    app.log.printer.Logger.getInstance().println(Log.VERBOSE, tag, message, null);
  }


  public static void printList(List<String> s) {
    app.log.printer.Logger.getInstance().addTags(s);

  }

}
