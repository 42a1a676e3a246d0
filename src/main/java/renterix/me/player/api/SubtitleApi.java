package renterix.me.player.api;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import renterix.me.player.api.client.ApiClient;
import renterix.me.player.model.SubtitleItem;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.ServerConfig;

/**
 * The media server's Subtitle calls.
 */
public final class SubtitleApi {
	private final Context context;

	public SubtitleApi(Context context) {
		this.context = context;
	}

	/**
	 * The subtitles the server has for the stream of one of its files (Files.GetSubtitles): "inner",
	 * the video's own streams, and "outer", the subtitle files beside it, read from their address.
	 * Null without a session, for a stream of another source or when the server gives no answer.
	 */
	public final Map<String, List<SubtitleItem>> getSubtitles(String mediaUrl) {
		if (mediaUrl == null || AppSession.getInstance().getServer() == null) {
			return null;
		}
		String prefix = ServerConfig.getInstance().getFileUrl("");
		if (!mediaUrl.startsWith(prefix)) {
			return null;
		}
		ObjectNode params = ApiClient.params();
		params.put("file", Uri.decode(mediaUrl.substring(prefix.length()).replace('+', ' ')));
		JsonNode result = ApiClient.call(ApiClient.getServer(), "Files.GetSubtitles", params);
		if (result == null) {
			return null;
		}
		List<SubtitleItem> inner = new ArrayList<SubtitleItem>();
		for (JsonNode stream : result.path("inner")) {
			inner.add(new SubtitleItem(stream.path("name").asText(), null, null,
					stream.path("available").asBoolean(), false));
		}
		List<SubtitleItem> outer = new ArrayList<SubtitleItem>();
		for (JsonNode file : result.path("outer")) {
			String path = file.path("file").asText();
			outer.add(new SubtitleItem(file.path("name").asText(), path,
					ServerConfig.getInstance().getFileUrl(path), true, false));
		}
		Map<String, List<SubtitleItem>> map = new HashMap<String, List<SubtitleItem>>();
		map.put("inner", inner);
		map.put("outer", outer);
		return map;
	}
}
