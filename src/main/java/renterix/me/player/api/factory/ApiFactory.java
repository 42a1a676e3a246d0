package renterix.me.player.api.factory;

import android.content.Context;

import renterix.me.player.api.ServerManager;

/**
 * Hands out the app's APIs, one instance each for the process.
 */
public final class ApiFactory {
	private static ServerManager serverManager;

	private ApiFactory() {
	}

	public static synchronized ServerManager getServerManager(Context context) {
		if (serverManager == null) {
			serverManager = new ServerManager(context.getApplicationContext());
		}
		return serverManager;
	}
}
