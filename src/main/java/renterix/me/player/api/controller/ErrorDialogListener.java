package renterix.me.player.api.controller;

import renterix.me.player.view.dialog.ConfirmCallback;

/**
 * The receiver can't be reached: the video goes on playing here.
 */
final class ErrorDialogListener implements ConfirmCallback {
	final ActionBarController controller;

	ErrorDialogListener(ActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public final void onConfirm() {
		controller.stopAll();
	}

	@Override
	public final void onCancel() {
		controller.stopAll();
	}
}
