package renterix.me.player.api;

import android.content.Context;

import org.codehaus.jackson.JsonNode;

import jsonrpc.api.call.JSONRPC;
import renterix.me.player.api.client.ApiClient;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.ServerInfo;

/**
 * The media server's Meta calls (JSONRPC.ServerUUID).
 */
public final class MetaApi {
	private final Context context;

	public MetaApi(Context context) {
		this.context = context;
	}

	/**
	 * The server's uuid (a null server asks the session server). On failure the listener, when
	 * there is one, is told and null is returned.
	 */
	public final JSONRPC.ServerUUID getServerUuid(TaskListener listener, ServerInfo server) {
		JsonNode result = ApiClient.call(server == null ? ApiClient.getServer() : server,
				"JSONRPC.ServerUUID", ApiClient.params());
		if (result == null || !result.isTextual()) {
			if (listener != null) {
				listener.onError(new Exception("JSONRPC.ServerUUID failed"));
			}
			return null;
		}
		return new JSONRPC.ServerUUID(result);
	}
}
