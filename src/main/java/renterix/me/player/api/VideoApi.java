package renterix.me.player.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import jsonrpc.api.call.model.ListModel;
import jsonrpc.api.call.model.VideoModel.MovieDetail;
import jsonrpc.api.call.model.VideoModel.TVShowDetail;
import renterix.me.player.api.client.ApiClient;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.ServerInfo;

/**
 * The media server's Video calls (VideoLibrary.GetMovies, GetTVShows, GetNames, GetCount). A null
 * server means the session server. On failure the listener, when there is one, is told and null is
 * returned.
 */
public final class VideoApi {
	/** The server's sort methods by the "sort" index (R.array.tv_filter's order). */
	private static final String[] SORT_METHODS = {"title", "dateadded", "year", "rating"};

	private final Context context;

	public VideoApi(Context context) {
		this.context = context;
	}

	/**
	 * One page of a server list: the items from start to end, and total, the number of all items
	 * that match (for loading more).
	 */
	public static final class Page<T> extends ArrayList<T> {
		public final int total;

		Page(List<T> items, int total) {
			super(items);
			this.total = total;
		}
	}

	/**
	 * The movies start..end (end exclusive, -1 = to the last) that match args: "sort" (int 0
	 * title, 1 date added, 2 year, 3 rating), "order" (int 0 ascending, 1 descending), "device",
	 * "genre", "year", "keyword" (Strings; null or absent = all).
	 */
	public final Page<MovieDetail> getMovies(TaskListener listener, ServerInfo server,
			Bundle args, int start, int end) {
		JsonNode result = call(server, "VideoLibrary.GetMovies", listParams(args, start, end));
		if (result == null || !result.isObject()) {
			return fail(listener, "VideoLibrary.GetMovies");
		}
		return new Page<MovieDetail>(MovieDetail.parseList(result, "movies"), result.path("total").asInt());
	}

	/**
	 * The TV shows start..end that match args, as for getMovies.
	 */
	public final Page<TVShowDetail> getTvShows(TaskListener listener, ServerInfo server,
			Bundle args, int start, int end) {
		JsonNode result = call(server, "VideoLibrary.GetTVShows", listParams(args, start, end));
		if (result == null || !result.isObject()) {
			return fail(listener, "VideoLibrary.GetTVShows");
		}
		return new Page<TVShowDetail>(TVShowDetail.parseList(result, "tvshows"), result.path("total").asInt());
	}

	/**
	 * type 0 device names, 1 movie genres, 2 movie years, 3 TV show genres, 4 TV show years.
	 */
	public final List<String> getNames(TaskListener listener, ServerInfo server, int type) {
		ObjectNode params = ApiClient.params();
		params.put("type", type);
		JsonNode result = call(server, "VideoLibrary.GetNames", params);
		if (result == null || !result.isArray()) {
			return fail(listener, "VideoLibrary.GetNames");
		}
		List<String> names = new ArrayList<String>(result.size());
		for (JsonNode name : result) {
			names.add(name.asText());
		}
		return names;
	}

	/**
	 * The number of movies plus TV shows.
	 */
	public final Integer getCount(TaskListener listener, ServerInfo server) {
		JsonNode result = call(server, "VideoLibrary.GetCount", ApiClient.params());
		if (result == null || !result.isNumber()) {
			return fail(listener, "VideoLibrary.GetCount");
		}
		return Integer.valueOf(result.getIntValue());
	}

	private static ObjectNode listParams(Bundle args, int start, int end) {
		Bundle query = args == null ? Bundle.EMPTY : args;
		ObjectNode params = ApiClient.params();
		params.put("start", start);
		params.put("end", end);
		int sort = query.getInt("sort", 0);
		params.put("sort", new ListModel.Sort(false,
				SORT_METHODS[sort >= 0 && sort < SORT_METHODS.length ? sort : 0],
				query.getInt("order", 0) == 1 ? "descending" : "ascending").toJson());
		ObjectNode filter = params.putObject("filter");
		for (String key : new String[] {"device", "genre", "year"}) {
			String value = query.getString(key);
			if (value != null && value.length() > 0) {
				filter.put(key, value);
			}
		}
		String keyword = query.getString("keyword");
		if (keyword != null && keyword.length() > 0) {
			params.put("search", keyword);
		}
		return params;
	}

	/**
	 * Tells the listener, if any, that the call failed; returns null for the caller to return.
	 */
	private static <T> T fail(TaskListener listener, String method) {
		if (listener != null) {
			listener.onError(new Exception(method + " failed"));
		}
		return null;
	}

	private static JsonNode call(ServerInfo server, String method, ObjectNode params) {
		return ApiClient.call(server == null ? ApiClient.getServer() : server, method, params);
	}
}
