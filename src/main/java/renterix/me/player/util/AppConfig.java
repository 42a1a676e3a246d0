/*
 * Holds public static mode flags that any code may read or write, and caches the screen's
 * DisplayMetrics from whichever context first reaches init.
 */
package renterix.me.player.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Process-wide modes and the screen's measures.
 */
public final class AppConfig {
  /**
   * 2 while the app works against a media server.
   */
  public static int netState = 0;
  public static int deviceType = 0;
  public static int sourceType = 0;
  private static DisplayMetrics metrics;

  private AppConfig() {
  }

  /**
   * A second call replaces the cached metrics with those of the new context.
   */
  public static void init(Context context) {
    metrics = context.getResources().getDisplayMetrics();
  }

  /**
   * Fills the cache only while it is empty. After that the activity argument is ignored and the
   * cached metrics are returned.
   */
  private static DisplayMetrics metrics(Activity activity) {
    if (metrics == null) {
      init(activity);
    }
    return metrics;
  }

  public static float getDensity(Activity activity) {
    return metrics(activity).density;
  }

  public static int getScreenDensity(Activity activity) {
    return metrics(activity).densityDpi;
  }

  public static int getScreenWidth(Activity activity) {
    return metrics(activity).widthPixels;
  }

  public static int getScreenHeight(Activity activity) {
    return metrics(activity).heightPixels;
  }
}
