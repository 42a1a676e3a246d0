package renterix.me.player.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import jsonrpc.api.call.model.ListModel;
import renterix.me.player.api.client.ApiClient;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.ServerItem;

/**
 * The media server's Download calls (Files.GetDirectory).
 */
public final class DownloadApi {
	private final Context context;

	public DownloadApi(Context context) {
		this.context = context;
	}

	/**
	 * The entries of the session server's folder path ("" = its media folder) from start, in the
	 * sort's order. On failure the listener, when there is one, is told and null is returned.
	 */
	public final List<ServerItem> listFiles(TaskListener listener, int start, String path,
			ListModel.Sort sort) {
		ObjectNode params = ApiClient.params();
		params.put("directory", path == null ? "" : path);
		params.put("start", start);
		params.put("sort", sort.toJson());
		JsonNode result = ApiClient.call(ApiClient.getServer(), "Files.GetDirectory", params);
		JsonNode files = result == null ? null : result.get("files");
		if (files == null || !files.isArray()) {
			if (listener != null) {
				listener.onError(new Exception("Files.GetDirectory failed: " + path));
			}
			return null;
		}
		List<ServerItem> items = new ArrayList<ServerItem>(files.size());
		for (JsonNode file : files) {
			items.add(new ServerItem(file.path("label").asText(), file.path("file").asText(),
					"directory".equals(file.path("filetype").asText()), file.path("size").asLong()));
		}
		return items;
	}
}
