package renterix.me.player.api.controller;

import android.app.Activity;
import android.os.Handler;

import java.util.List;
import java.util.Map;

import renterix.me.player.util.Logger;

/**
 * Controller of the TV show picker. It keeps the picker's device rows ({"name","type"}) and sort
 * rows ({"name","choose"}) with the tab they belong to.
 */
public final class TvShowController extends AbstractController {
	/**
	 * The TV show data source, which reports to this controller; null until one is attached.
	 */
	public MessageCallback.Source dataSource;
	private List<Map<String, Object>> deviceItems;
	private List<Map<String, Object>> filterItems;
	private String filterTab;

	public TvShowController(Activity activity, Handler handler) {
		super.init(activity, handler);
	}

	/**
	 * The list is kept, not copied, so later changes to its rows are seen here.
	 */
	public final void setDeviceItems(List<Map<String, Object>> items) {
		deviceItems = items;
	}

	public final List<Map<String, Object>> getDeviceItems() {
		return deviceItems;
	}

	/**
	 * tab is "movie" or "tvshow" and selects the saved sort in SettingsManager.
	 */
	public final void setFilterItems(List<Map<String, Object>> items, String tab) {
		filterItems = items;
		filterTab = tab;
	}

	public final List<Map<String, Object>> getFilterItems() {
		return filterItems;
	}

	public final String getFilterTab() {
		return filterTab;
	}

	@Override
	public final void handleError(Exception e) {
		Logger.warn("TvShowController", String.valueOf(e));
	}
}
