/*
 * Runnable that stops the heartbeat for one server, using the application context. A null server
 * makes it do nothing.
 */
package renterix.me.player.view.activity;

import android.content.Context;

import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.HeartbeatManager;

final class ServerStopTask implements Runnable {
	final MainActivity activity;
	final ServerInfo server;

	ServerStopTask(MainActivity activity, ServerInfo server) {
		this.activity = activity;
		this.server = server;
	}
	
	@Override
	public final void run() {

		if (server != null) {
			Context context = this.activity.getApplicationContext();
			// The application context is passed instead of the activity, so the heartbeat manager
			// holds no reference to the activity.
			HeartbeatManager.getInstance().stop(server, context);

		}

	}
}
