/*
 * Keeps CorePlayerController's popup sized to a view. On each layout change while the popup shows,
 * its width is set to the view's width minus its right padding, and its height is set to wrap its
 * content.
 */
package renterix.me.player.api.controller;

import android.view.View;
import android.view.WindowManager;

final class PlayerLayoutListener implements View.OnLayoutChangeListener {

    final CorePlayerController controller;

    PlayerLayoutListener(CorePlayerController presenter) {
        controller = presenter;
    }

    @Override
    public final void onLayoutChange(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        if (controller.popupWindow != null && v != null) {
            if (controller.popupWindow.isShowing()) {
                // Example: a 1080 px wide view with 24 px right padding gives a 1056 px wide
                // popup.
                controller.popupWindow.update(v.getWidth() - v.getPaddingRight(), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
