package renterix.me.player.api.manager;

import jsonrpc.api.call.JSONRPC;
import renterix.me.player.model.ServerInfo;

/**
 * Questions about a media server, answered in the background into the callback.
 */
public interface MetaManager {
	/**
	 * The number of movies plus TV shows; null when the server does not answer.
	 */
	void requestServerCount(BackgroundTask<Integer> callback, ServerInfo server);

	/**
	 * Boolean.TRUE when the server answers, else FALSE.
	 */
	void checkServer(BackgroundTask<Boolean> callback, ServerInfo server);

	void requestServerUuid(BackgroundTask<JSONRPC.ServerUUID> callback, ServerInfo server);
}
