/*
 * Removes an overlay view on a touch and records its message as read through MessageStore.
 */
package renterix.me.player.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

final class TouchDismissListener implements View.OnTouchListener {
  final Activity activity;
  final WindowManager windowManager;
  final View view;
  final String message;

  TouchDismissListener(Activity activity, WindowManager windowManager,
      View view, String message) {
    this.activity = activity;
    this.windowManager = windowManager;
    this.view = view;
    this.message = message;
  }

  public boolean onTouch(View v, MotionEvent event) {
    // Nothing happens once the activity is gone or finishing.
    if (activity != null && !activity.isFinishing()) {
      try {
        // removeView throws IllegalArgumentException when the view is no longer attached. That
        // exception is swallowed, so later touches do nothing, and markRead runs only after a
        // removal succeeds.
        windowManager.removeView(view);
        MessageStore.markRead(activity, message);
      } catch (IllegalArgumentException e) {
      }
    }
    // Returning false leaves the touch unconsumed.
    return false;
  }
}
