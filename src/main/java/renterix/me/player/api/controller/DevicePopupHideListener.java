package renterix.me.player.api.controller;

import android.widget.PopupWindow;

/**
 * Once the popup under the action bar is gone the controls hide again after the timeout.
 */
final class DevicePopupHideListener implements PopupWindow.OnDismissListener {
	final ActionBarController controller;

	DevicePopupHideListener(ActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public final void onDismiss() {
		controller.videoView.resetHideTimer();
	}
}
