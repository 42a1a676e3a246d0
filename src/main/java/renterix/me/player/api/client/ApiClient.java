/*
 * Sends JSON-RPC 2.0 requests as HTTP POSTs to a server's /jsonrpc path and returns the result
 * node, while holding two shared statics: a VmsApi built on first use and the current server.
 * Callers build params with params() and pass them, a target server and a method name to call();
 * every failure collapses to a null return. Only the static accessors are synchronized, while call
 * shares just the atomic id counter and the mapper.
 */
package renterix.me.player.api.client;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import renterix.me.player.api.VmsApi;
import renterix.me.player.model.ServerInfo;

/**
 * JSON-RPC 2.0 over HTTP to a media server: each call is one POST to http://ip:port/jsonrpc.
 */
public final class ApiClient {
	private static final ObjectMapper MAPPER = new ObjectMapper();
	/**
	 * Request ids start at 1 and rise by one per call across all threads.
	 */
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private static ServerInfo server;
	private static VmsApi api;

	private ApiClient() {
	}

	public static synchronized VmsApi get(Context context) {
		if (api == null) {
			api = new VmsApi(context.getApplicationContext());
		}
		return api;
	}

	/**
	 * The server that calls without one go to.
	 */
	public static synchronized void setServer(ServerInfo current) {
		server = current;
	}

	public static synchronized ServerInfo getServer() {
		return server;
	}

	public static ObjectNode params() {
		return MAPPER.createObjectNode();
	}

	/**
	 * The call's result, or null when the server cannot be reached or answers an error.
	 */
	public static JsonNode call(ServerInfo target, String method, ObjectNode params) {
		if (target == null) {
			return null;
		}
		ObjectNode request = MAPPER.createObjectNode();
		request.put("jsonrpc", "2.0");
		request.put("method", method);
		request.put("params", params);
		request.put("id", NEXT_ID.incrementAndGet());
		HttpURLConnection connection = null;
		try {
			URL url = new URL("http", target.getIp(), target.getPort(), "/jsonrpc");
			connection = (HttpURLConnection) url.openConnection();
			// Five seconds to connect and ten to read; a timeout is an IOException and so yields
			// null.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			MAPPER.writeValue(out, request);
			out.close();
			// An HTTP error status makes getInputStream throw IOException, so an error page
			// returns null instead of being parsed.
			InputStream in = connection.getInputStream();
			JsonNode response = MAPPER.readTree(in);
			in.close();
			JsonNode result = response.get("result");
			// A JSON-RPC error response has no result member, so it returns null, as does an
			// explicit null result.
			return result == null || result.isNull() ? null : result;
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
