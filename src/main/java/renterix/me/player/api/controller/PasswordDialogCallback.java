package renterix.me.player.api.controller;

/**
 * The receiver's password: given, the cast starts again with it; refused, the video goes on here.
 */
public final class PasswordDialogCallback {
	final ActionBarController controller;

	PasswordDialogCallback(ActionBarController controller) {
		this.controller = controller;
	}

	public final void onPassword(String password) {
		if (controller.airPlaySource != null) {
			controller.airPlaySource.setPassword(password);
			controller.continuePlay();
		}
	}

	public final void onCancel() {
		controller.stopAll();
	}
}
