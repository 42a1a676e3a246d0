package renterix.me.player.api.manager;

import java.io.File;
import java.util.List;

import renterix.me.player.model.MediaFile;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.model.ServerItem;

/**
 * Media listings run in the background; each result is stored in the callback, which then runs on
 * the controller's thread.
 */
public interface MediaManager {
	/**
	 * The sub-folders of the phone's folder path and its files of kind key: an extension, or
	 * "video" / "album" for videos / pictures; null or "" for every file.
	 */
	void listFiles(BackgroundTask<File[]> callback, String key, String path);

	/**
	 * The entries of the session server's folder key ("" = its media folder).
	 */
	void listServerItems(BackgroundTask<List<ServerItem>> callback, String key);

	void listFolder(BackgroundTask<List<MediaFile>> callback, String key, int sortType,
			int sortField, ServerInfo server);

	/**
	 * key "movie" or "tvshow"; sortField 0 title, 1 date added, 2 year, 3 rating; sortType 0
	 * ascending, 1 descending.
	 */
	void listMovies(BackgroundTask<List<MediaFile>> callback, ServerInfo server, String key,
			long posterSize, int sortType, int sortField);

	void search(BackgroundTask<List<MediaFile>> callback, ServerInfo server, String key,
			String keyword);

	/**
	 * The names VideoLibrary.GetNames gives for type (0 devices, 1 movie genres, 2 movie years,
	 * 3 TV show genres, 4 TV show years).
	 */
	void listNames(BackgroundTask<List<String>> callback, int type);
}
