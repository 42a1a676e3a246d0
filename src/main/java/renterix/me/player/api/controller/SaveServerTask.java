/*
 * Background step that asks the requester to save a server, passing a SaveServerCallback that
 * applies the saved result to the controller's session.
 */
package renterix.me.player.api.controller;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;

final class SaveServerTask extends BackgroundTask<Boolean> {
	final MediaServerController controller;
	final ServerInfo server;
	
	SaveServerTask(MediaServerController controller, ServerInfo server) {
		super();
		this.controller = controller;
		this.server = server;
	}

	@Override
	public final void run() {
		controller.serverRequester.save(new SaveServerCallback(this), server);
	}
}
