/*
 * Finishes the picking activity with result code 3 and puts the ServerInfo returned by
 * selectServer under "extra.server". returnSelected uses this callback.
 */
package renterix.me.player.api.controller;

import android.content.Intent;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;

final class ServerSelectedCallback extends BackgroundTask<ServerInfo> {
	final ServerPickController controller;
	ServerSelectedCallback(ServerPickController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.putExtra("extra.server", result);
		controller.activity.setResult(3, intent);
		controller.activity.finish();
	}
}
