package renterix.me.player.api.task;

import java.util.List;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerItem;

/**
 * The items picked from the media lists, by category; each result goes to the listener, which
 * runs the callback on its thread.
 */
public interface RecordManager {
	/**
	 * The items picked in the category, the latest first.
	 */
	void loadRecords(BackgroundTask<List<ServerItem>> callback, String category, String path);

	/**
	 * The item titled title in folder path, picked now.
	 */
	void loadSelection(BackgroundTask<ServerItem> callback, String category, String path, String title);

	/**
	 * Keeps the item picked last, by its title, as a record of its category.
	 */
	void saveRecord(BackgroundTask<Boolean> callback, String title);
}
