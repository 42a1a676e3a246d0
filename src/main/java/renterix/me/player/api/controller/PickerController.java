package renterix.me.player.api.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renterix.me.player.R;
import renterix.me.player.cache.PlayManager;
import renterix.me.player.cache.PlayManagerThread;
import renterix.me.player.util.Logger;
import renterix.me.player.util.SettingsManager;
import renterix.me.player.widget.fastscroller.ScreenSelectListener;
import renterix.me.player.widget.fastscroller.ScreenListView;
import renterix.me.player.widget.fastscroller.ScreenTypeListView;

/**
 * Controller of a filter and sort picker: its panel shows the criteria rows and the sort rows,
 * a criterion's values come from the server, and the confirmed choices go out as the page's
 * filter event.
 */
public abstract class PickerController extends AbstractController implements ScreenSelectListener {
	/**
	 * Keys of the filter Bundle, one per criterion row of the movie picker; the TV show picker
	 * has no device row.
	 */
	static final String[] FILTER_KEYS = { "device", "genre", "year" };

	public PlayManager dataSource;
	public final FrameLayout panel;
	public PopupWindow popup;
	final ScreenListView screenView;
	final ScreenTypeListView typeView;
	private final String filterAction;
	private final int firstCriterion;
	private final int namesType;
	private List<Map<String, Object>> deviceItems;
	private List<Map<String, Object>> filterItems;
	private String filterTab;
	private String[] chosen;
	private String keyword;

	/**
	 * firstCriterion is the index in FILTER_KEYS of the first criterion row, namesType the server's
	 * names type of that row.
	 */
	PickerController(Activity activity, Handler handler, String filterAction, int firstCriterion,
			int namesType) {
		super.init(activity, handler);
		this.filterAction = filterAction;
		this.firstCriterion = firstCriterion;
		this.namesType = namesType;
		dataSource = PlayManagerThread.getManager(activity, this);
		screenView = new ScreenListView(activity);
		screenView.setScreenSelectListener(this);
		typeView = new ScreenTypeListView(activity);
		typeView.setScreenSelectListener(this);
		panel = new FrameLayout(activity);
		panel.addView(screenView);
	}

	public final void setDeviceItems(List<Map<String, Object>> items) {
		deviceItems = items;
		chosen = new String[items.size()];
		screenView.setScreenList(items);
	}

	/**
	 * tab is "movie" or "tvshow" and selects the saved sort.
	 */
	public final void setFilterItems(List<Map<String, Object>> items, String tab) {
		filterItems = items;
		filterTab = tab;
		screenView.loadTypeList(items, tab);
	}

	@Override
	public final void onScreenSelected(int index) {
		dataSource.listNames(new NamesCallback(this, index), namesType + index);
	}

	/**
	 * Shows the values of a criterion, "all" first.
	 */
	final void showValues(int index, List<String> names) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(row(activity.getString(R.string.screentype_all)));
		if (names != null) {
			for (String name : names) {
				rows.add(row(name));
			}
		}
		typeView.setTitle(index, (String) deviceItems.get(index).get("name"), null);
		typeView.setListItem(rows);
		show(typeView);
	}

	private static Map<String, Object> row(String name) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", name);
		return row;
	}

	private void show(android.view.View view) {
		panel.removeAllViews();
		panel.addView(view);
	}

	@Override
	public final void onTypeSelected(int titleType, String value) {
		chosen[titleType] = value;
		show(screenView);
		screenView.setType(titleType, value != null ? value : activity.getString(R.string.screentype_all));
	}

	@Override
	public final void onTypeBack() {
		show(screenView);
	}

	@Override
	public final void onSearch(String keyword) {
		this.keyword = keyword.length() > 0 ? keyword : null;
	}

	@Override
	public final void onResetChoices() {
		chosen = new String[chosen.length];
		keyword = null;
	}

	/**
	 * Saves the chosen sort, sends the filter to the page and closes the picker.
	 */
	@Override
	public final void onConfirm() {
		Bundle sort = new Bundle();
		for (int i = 0; i < filterItems.size(); i++) {
			int choose = (Integer) filterItems.get(i).get("choose");
			if (choose != -1) {
				sort.putInt("sort", i);
				sort.putInt("order", choose);
			}
		}
		if ("movie".equals(filterTab)) {
			SettingsManager.getInstance().setMovieSort(sort);
		} else {
			SettingsManager.getInstance().setTvShowSort(sort);
		}
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putInt("last.sort." + filterTab, sort.getInt("sort"))
				.putInt("last.order." + filterTab, sort.getInt("order")).commit();
		Bundle filter = new Bundle(sort);
		for (int i = 0; i < chosen.length; i++) {
			filter.putString(FILTER_KEYS[firstCriterion + i], chosen[i]);
		}
		filter.putString("keyword", keyword);
		sendMessage(filterAction, filter);
		if (popup != null) {
			popup.dismiss();
		}
	}

	@Override
	public final void handleError(Exception e) {
		Logger.warn("PickerController", String.valueOf(e));
	}
}
