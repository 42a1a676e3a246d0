package renterix.me.player.api.controller;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;

final class SaveServerTask extends BackgroundTask<Boolean> {
	final MediaServerController controller;
	final ServerInfo server;
	
	SaveServerTask(MediaServerController controller, ServerInfo script) {
		super();
		this.controller = controller;
		this.server = script;
	}

	@Override
	public final void run() {
		SaveServerCallback saveServerCallback = new SaveServerCallback(this);
		controller.serverRequester.save(saveServerCallback, server);
	}
}
