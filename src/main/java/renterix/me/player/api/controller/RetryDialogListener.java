package renterix.me.player.api.controller;

import renterix.me.player.view.dialog.ConfirmCallback;

/**
 * Retry casts to the same receiver again; cancel goes on playing here.
 */
final class RetryDialogListener implements ConfirmCallback {
	final ActionBarController controller;

	RetryDialogListener(ActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public final void onConfirm() {
		controller.continuePlay();
	}

	@Override
	public final void onCancel() {
		controller.stopAll();
	}
}
