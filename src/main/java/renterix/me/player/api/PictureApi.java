/*
 * Builds Pictures requests for the session server and turns each JSON array answer into app
 * models. Albums and pictures send the saved filter built by filterParams from SettingsManager,
 * while dates, types and devices send bare params and list what the filter can choose from. Any
 * answer that is missing or not an array goes through fail, which tells the listener and gives
 * null.
 */
package renterix.me.player.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import jsonrpc.api.call.model.PictureModel.PictureDates;
import jsonrpc.api.call.model.PictureModel.PictureDevices;
import renterix.me.player.api.client.ApiClient;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.Album;
import renterix.me.player.model.ImageItem;
import renterix.me.player.util.FilterItem;
import renterix.me.player.util.SettingsManager;

/**
 * The session server's Pictures calls (GetAlbums, GetPictures, GetDates, GetTypes, GetDevices).
 * Albums and pictures are those of the chosen filter: dates "year.month", types, device names.
 * On failure the listener is told and null is returned.
 */
public final class PictureApi {
	private final Context context;

	public PictureApi(Context context) {
		this.context = context;
	}

	public final List<Album> getAlbums(TaskListener listener) {
		// The album list is narrowed by the same filter that getPictures sends, so both follow the
		// user's choice.
		JsonNode result = ApiClient.call(ApiClient.getServer(), "Pictures.GetAlbums", filterParams());
		if (result == null || !result.isArray()) {
			return fail(listener, "Pictures.GetAlbums");
		}
		List<Album> albums = new ArrayList<Album>();
		for (JsonNode album : result) {
			// Each album is built from its title, path and cover fields and tagged "server_pic"
			// for the image loader.
			albums.add(new Album(album.path("title").asText(), album.path("path").asText(),
					"server_pic", album.path("cover").asText()));
		}
		return albums;
	}

	public final List<ImageItem> getPictures(TaskListener listener, Album album) {
		ObjectNode params = filterParams();
		// The album's path is added beside the filter, so only that album's pictures that pass the
		// filter come back.
		params.put("album", album.getPath());
		JsonNode result = ApiClient.call(ApiClient.getServer(), "Pictures.GetPictures", params);
		if (result == null || !result.isArray()) {
			return fail(listener, "Pictures.GetPictures");
		}
		List<ImageItem> pictures = new ArrayList<ImageItem>();
		for (JsonNode path : result) {
			// Each array element is taken as a plain path string, not an object.
			pictures.add(new ImageItem(path.asText(), "server_pic"));
		}
		return pictures;
	}

	public final List<PictureDates> getDates(TaskListener listener) {
		// Dates, types and devices are asked without a filter, as they are the choices the filter
		// is made from.
		JsonNode result = ApiClient.call(ApiClient.getServer(), "Pictures.GetDates", ApiClient.params());
		// The explicit type argument lets fail's null stand as the list in the conditional
		// expression.
		return result == null || !result.isArray() ? PictureApi.<List<PictureDates>>fail(listener,
				"Pictures.GetDates") : PictureDates.parseList(result);
	}

	public final List<FilterItem> getTypes(TaskListener listener) {
		JsonNode result = ApiClient.call(ApiClient.getServer(), "Pictures.GetTypes", ApiClient.params());
		if (result == null || !result.isArray()) {
			return fail(listener, "Pictures.GetTypes");
		}
		List<FilterItem> types = new ArrayList<FilterItem>();
		for (JsonNode type : result) {
			FilterItem item = new FilterItem();
			item.name = type.path("name").asText();
			// The server's "count" field becomes the item's total.
			item.total = type.path("count").getIntValue();
			types.add(item);
		}
		return types;
	}

	public final List<PictureDevices> getDevices(TaskListener listener) {
		JsonNode result = ApiClient.call(ApiClient.getServer(), "Pictures.GetDevices", ApiClient.params());
		return result == null || !result.isArray() ? PictureApi.<List<PictureDevices>>fail(listener,
				"Pictures.GetDevices") : PictureDevices.parseList(result);
	}

	/**
	 * The chosen filter as saved in SettingsManager; an empty list means all.
	 */
	private static ObjectNode filterParams() {
		SettingsManager settings = SettingsManager.getInstance();
		ObjectNode params = ApiClient.params();
		ObjectNode filter = params.putObject("filter");
		ArrayNode dates = filter.putArray("dates");
		Map<String, List<String>> dateMap = settings.getFilterGroups();
		if (dateMap != null) {
			// A year key "2020" with months ["3", "11"] adds "2020.3" and "2020.11"; months are
			// joined as stored, with no padding.
			for (Map.Entry<String, List<String>> year : dateMap.entrySet()) {
				for (String month : year.getValue()) {
					dates.add(year.getKey() + "." + month);
				}
			}
		}
		// Types come from the saved tags and devices from the saved names; a null list leaves its
		// array empty.
		putAll(filter.putArray("types"), settings.getFilterTags());
		putAll(filter.putArray("devices"), settings.getFilterNames());
		return params;
	}

	private static void putAll(ArrayNode array, List<String> values) {
		if (values != null) {
			for (String value : values) {
				array.add(value);
			}
		}
	}

	/**
	 * Generic so each caller can return its result directly, whatever its list type.
	 */
	private static <T> T fail(TaskListener listener, String method) {
		if (listener != null) {
			listener.onError(new Exception(method + " failed"));
		}
		return null;
	}
}
