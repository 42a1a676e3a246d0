/*
 * Gives the server store as a new ServerManager on the context as passed, made on every call, with
 * no caching.
 */
package renterix.me.player.api.store;

import android.content.Context;

import renterix.me.player.api.ServerManager;
import renterix.me.player.api.ServerStore;

/**
 * The media sources' store: the saved servers.
 */
public final class ServerStoreFactory {

	private ServerStoreFactory() {
	}

	public static ServerStore create(Context context) {
		return new ServerManager(context);
	}
}
