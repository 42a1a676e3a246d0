package renterix.me.player.util;

import android.app.Activity;
import android.content.Context;

/**
 * Messages the user has read, kept in preferences.
 */
public final class MessageStore {

  private MessageStore() {
  }

  public static void markRead(Activity activity, String message) {
    activity.getSharedPreferences("renterix.me.pre", Context.MODE_PRIVATE).edit()
        .putBoolean(message, true).commit();
  }
}
