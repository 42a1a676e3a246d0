package renterix.me.player.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Keys for the login flags and this device's key.
 */
public final class KeyUtil {

  private KeyUtil() {
  }

  public static String toKey(String path) {
    return HashUtils.hash(String.valueOf(path));
  }

  public static String getKey(Context context) {
    return toKey(Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID));
  }
}
