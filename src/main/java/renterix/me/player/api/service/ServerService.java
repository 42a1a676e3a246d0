package renterix.me.player.api.service;

import java.util.List;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;

/**
 * The stored servers, read and written off the main thread for the server form.
 */
public interface ServerService {

	/**
	 * The stored servers of the type (SelveVel, upnp, smb, ftp, Other).
	 */
	void loadServers(BackgroundTask<List<ServerInfo>> callback, String type);

	/**
	 * Stores the changes to a stored server and gives it back.
	 */
	void selectServer(BackgroundTask<ServerInfo> callback, ServerInfo server);

	/**
	 * Stores a new server and gives the stored one, with its id.
	 */
	void addServer(BackgroundTask<ServerInfo> callback, ServerInfo server);

	/**
	 * Removes a stored server: a UPnP one by its UDN (access path), any other by its id.
	 */
	void removeServer(BackgroundTask<Boolean> callback, ServerInfo server);

	void setListener(MessageCallback controller);
}
