/*
 * Stores the loaded server list on the controller. selectOrAdd and UpdateServerCallback search it,
 * and a null or empty list makes them add a server instead of selecting one.
 */
package renterix.me.player.api.controller;

import java.util.List;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;

final class ServerListCallback extends BackgroundTask<List<ServerInfo>> {
	final ServerPickController controller;
	ServerListCallback(ServerPickController controller) {
		this.controller = controller;
	}

	@Override 
	public final void run() {
		// Until this runs, serverList is null.
		controller.serverList = result;
	}
}
