package renterix.me.player.api.service;

import java.util.List;

import jsonrpc.api.call.model.PictureModel.PictureDates;
import jsonrpc.api.call.model.PictureModel.PictureDevices;
import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.util.FilterItem;

/**
 * What the server's pictures can be filtered by, loaded in the background; each result goes to
 * the listener.
 */
public interface FilterService {
	void setListener(MessageCallback listener);

	void requestDates(BackgroundTask<List<PictureDates>> callback);

	/**
	 * The picture types (file extensions) with their numbers of pictures.
	 */
	void requestTypes(BackgroundTask<List<FilterItem>> callback);

	void requestDevices(BackgroundTask<List<PictureDevices>> callback);
}
