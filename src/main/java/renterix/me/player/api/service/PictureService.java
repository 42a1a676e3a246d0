package renterix.me.player.api.service;

import java.util.List;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.loader.ImageLoader;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.Album;
import renterix.me.player.model.ImageItem;

/**
 * Albums and their pictures, from the phone or the session's media server, loaded in the
 * background; each result goes to the listener, which runs the callback on its thread.
 */
public interface PictureService extends ImageLoader {
	void setListener(MessageCallback listener);

	/**
	 * The pictures of a phone album's folder, by name.
	 */
	void loadLocalPictures(BackgroundTask<List<ImageItem>> callback, Album album);

	void loadServerPictures(BackgroundTask<List<ImageItem>> callback, Album album);

	/**
	 * The server's albums that hold pictures of the chosen dates, types and devices.
	 */
	void loadServerAlbums(BackgroundTask<List<Album>> callback);
}
