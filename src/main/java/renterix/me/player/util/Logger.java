/*
 * Forwards each message to android.util.Log at the matching level; String.valueOf turns a null
 * message into the text "null".
 */
package renterix.me.player.util;

import android.util.Log;

/**
 * The app's log, written under the caller's tag.
 */
public final class Logger {

  private Logger() {
  }

  public static void debug(String tag, String msg) {
    Log.d(tag, String.valueOf(msg));
  }

  public static void info(String tag, String msg) {
    Log.i(tag, String.valueOf(msg));
  }

  public static void warn(String tag, String msg) {
    Log.w(tag, String.valueOf(msg));
  }

  public static void error(String tag, String msg) {
    Log.e(tag, String.valueOf(msg));
  }

  /**
   * Writes at debug level, so it shares debug's filtering.
   */
  public static void log(String tag, String msg) {
    debug(tag, msg);
  }
}
