package renterix.me.player.api;

import renterix.me.player.model.ServerInfo;

/**
 * The media sources kept in the shareserver table: a UPnP server is added and removed by its UDN,
 * which it keeps as its access path.
 */
public interface ServerStore {

	/**
	 * Stores the server and gives the stored one, with its id.
	 */
	ServerInfo add(ServerInfo server);

	void remove(String accessPath);
}
