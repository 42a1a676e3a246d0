/*
 * When the server check passes with true, this asks serverService to select the controller's
 * selectedServer and lets DeleteServerResultCallback handle the reply. The loading dialog is
 * dismissed in either case.
 */
package renterix.me.player.api.controller;

import renterix.me.player.api.manager.BackgroundTask;

final class DeleteServerCallback extends BackgroundTask<Boolean> {
	final ServerPickController controller;
	DeleteServerCallback(ServerPickController controller) {
		this.controller = controller;
	}
	
	/**
	 * Runs with the Boolean check result handed over by loaderService.checkServer. Controller
	 * methods pass this callback when which or type is 1.
	 */
	@Override
	public final void run() {			
		if (result != null && result.booleanValue()) {
			controller.serverService.selectServer(new DeleteServerResultCallback(this), controller.selectedServer);
		}
		controller.dismissDialog();
	}
}
