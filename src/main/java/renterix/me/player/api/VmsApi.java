/*
 * Login returns a client id that heartbeat and logout then send as clientId, so the caller must
 * keep it between calls. Each session call goes to the server passed in, not the session server.
 */
package renterix.me.player.api;

import android.content.Context;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import renterix.me.player.api.client.ApiClient;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.model.ServerInfo;

/**
 * A media server session (Session.Login, Session.Heartbeat, Session.Logout) and the saved servers.
 */
public final class VmsApi {
	private final Context context;

	public VmsApi(Context context) {
		this.context = context;
	}

	/**
	 * The new client id, or null when the login failed.
	 */
	public final String login(ServerInfo server) {
		ObjectNode params = ApiClient.params();
		// The phone's model name is sent as the client's name.
		params.put("name", android.os.Build.MODEL);
		return text(ApiClient.call(server, "Session.Login", params));
	}

	/**
	 * "pong" while the session lives.
	 */
	public final String heartbeat(ServerInfo server, String clientId) {
		return text(ApiClient.call(server, "Session.Heartbeat", client(clientId)));
	}

	public final void logout(ServerInfo server, String clientId) {
		// The answer is not read; a failed logout is not reported.
		ApiClient.call(server, "Session.Logout", client(clientId));
	}

	public final ServerInfo getServerById(Integer id) {
		return ApiFactory.getServerManager(context).getById(id);
	}

	private static ObjectNode client(String clientId) {
		ObjectNode params = ApiClient.params();
		params.put("clientId", clientId);
		return params;
	}

	private static String text(JsonNode node) {
		// A missing answer gives null, as does a non-text one, since getTextValue is null for
		// nodes that are not text.
		return node == null ? null : node.getTextValue();
	}
}
