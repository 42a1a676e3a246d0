/*
 * When addServer finishes, this ends the picking activity with result code 1 and puts the
 * ServerInfo from the task under "extra.server". The other result codes in this package are 2 for
 * removal and 3 for selection.
 */
package renterix.me.player.api.controller;

import android.content.Intent;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;

final class ServerAddedCallback extends BackgroundTask<ServerInfo> {
	final ServerPickController controller;
	ServerAddedCallback(ServerPickController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.putExtra("extra.server", result);
		controller.activity.setResult(1, intent);
		controller.activity.finish();
	}
}
