package renterix.me.player.api.controller;

import android.os.Handler;
import android.os.Looper;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import renterix.me.player.api.client.ApiClient;
import renterix.me.player.util.ServerConfig;

/**
 * Asks the media server (Files.PrepareShare) for the address to share a stream of its from, keeps it
 * by the stream's URL and then runs done on the main thread. Nothing runs when the server gives none.
 */
final class ShareUrlTask implements Runnable {
	final PlaybackSession controller;
	final Runnable done;
	final String mediaUrl;
	final int position;

	ShareUrlTask(PlaybackSession controller, Runnable done, String mediaUrl, int position) {
		this.controller = controller;
		this.done = done;
		this.mediaUrl = mediaUrl;
		this.position = position;
	}

	@Override
	public final void run() {
		String prefix = ServerConfig.getInstance().getFileUrl("");
		if (!mediaUrl.startsWith(prefix)) {
			return;
		}
		ObjectNode params = ApiClient.params();
		params.put("file", android.net.Uri.decode(mediaUrl.substring(prefix.length()).replace('+', ' ')));
		params.put("position", position);
		JsonNode path = ApiClient.call(ApiClient.getServer(), "Files.PrepareShare", params);
		if (path == null) {
			return;
		}
		controller.shareUrls.put(mediaUrl, ServerConfig.getInstance().getBaseUrl() + path.asText());
		new Handler(Looper.getMainLooper()).post(done);
	}
}
