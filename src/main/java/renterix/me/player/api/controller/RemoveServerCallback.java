package renterix.me.player.api.controller;

import android.content.Intent;

import renterix.me.player.api.manager.BackgroundTask;

final class RemoveServerCallback extends BackgroundTask<Boolean> {
	final ServerPickController controller;
	RemoveServerCallback(ServerPickController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {			
		// A removal that failed is not reported; the form stays open.
		if (result == null || !result.booleanValue()) {
			return;
		}
		// upnp servers also have their flag, keyed by the UDN in accessPath, cleared before removal is reported with result
		// code 2.
		if (controller.selectedServer.getType().equals("upnp")) { 
			controller.app.clearFlag(controller.selectedServer.getAccessPath());
		}

		Intent intent = new Intent();
		intent.putExtra("extra.server", controller.selectedServer);
		controller.activity.setResult(2, intent);
		controller.activity.finish();
	}
}
