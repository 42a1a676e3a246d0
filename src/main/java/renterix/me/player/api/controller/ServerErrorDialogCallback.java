/*
 * Button callback for the server error dialog; both buttons leave the controller's state
 * unchanged.
 */
package renterix.me.player.api.controller;

import renterix.me.player.view.dialog.ConfirmCallback;

final class ServerErrorDialogCallback implements ConfirmCallback {
	final ServerErrorDialogTask owner;
	
	ServerErrorDialogCallback(ServerErrorDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onConfirm() {
		// 点击确定时不用理会
	}

	@Override
	public final void onCancel() {
	}
}
