/*
 * Shows the filter values for one of three picture sets, chosen by titleType (0, 1 or 2), as rows
 * built by setListItem through a CountAdapter. The back and row listeners call the static helpers,
 * which send add, remove, reset and count to the FilterListener methods for the current set.
 * setTitle must set the type and setFilterListener the controller before those helpers run. With
 * any other type they do nothing, and getFilterCount returns 0. hasNoFilters reads the saved
 * filters from SettingsManager and not from the controller.
 */
package renterix.me.player.widget.fastscroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import renterix.me.player.R;
import renterix.me.player.api.adapter.CountAdapter;
import renterix.me.player.api.controller.FilterListener;
import renterix.me.player.util.SettingsManager;

public class PictureFilterListView extends LinearLayout {
	/**
	 * Picks the filter set the helpers work on: 0 is the all set, 1 the last set and 2 the
	 * last-backup set. It is set only by setTitle.
	 */
	int titleType;
	FilterListener filterController;
	CountAdapter adapter;
	List<Map<String,Object>> listItems;
	private TextView titleView;
	private ImageButton backButton;
	private ListView listView;
	
	public PictureFilterListView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.screen_typelist,this,true);
		// The page is as wide as the filter panel, not as the movie picker's page.
		getChildAt(0).getLayoutParams().width = LayoutParams.MATCH_PARENT;
		
		titleView = (TextView)findViewById(R.id.screen_typelist_title);
		titleView.setText(null);
		backButton = (ImageButton)findViewById(R.id.screen_typeback_btn);
		backButton.setOnClickListener(new PictureFilterBackListener(this));
		// Stays null until setListItem; resetFilters needs it set and non-empty.
		listItems = null;
		listView = (ListView)findViewById(R.id.screen_typelist_view);
		adapter = new CountAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PictureFilterItemClickListener(this));
	}
	
	public void setTitle(int type,String title) {
		titleView.setText(title);
		titleType = type;
	}
	
	public void setListItem(List<Map<String,Object>> itemList) {
		listItems = itemList;
		adapter.setItems(listItems,true);
	}
	
	public void setFilterListener(FilterListener listener) {
		filterController = listener;
	}
	
	//从当前类型的筛选条件中移除该项
	static void removeFilter(PictureFilterListView view, Map map) {
		// Row maps hold the value under "name", and for set 2 also under "uuid". Both entries are
		// removed so the two lists stay parallel.
		switch (view.titleType) {
		case 0:
			view.filterController.removeAllFilter((String) map.get("name"));
			break;
		case 1:
			view.filterController.removeLastFilter((String) map.get("name"));
			break;
		case 2:
			view.filterController.removeLastBackupFilter((String) map.get("name"));
			view.filterController.removeLastBackupFilterUuid((String) map.get("uuid"));
			break;
		default:
			break;
		}
	}
	
	//所有已保存的筛选条件都为空时返回true
	static boolean hasNoFilters() {
		List<String> filterNames = SettingsManager.getInstance().getFilterNames();
		List<String> filterTags = SettingsManager.getInstance().getFilterTags();
		Map<String, List<String>> filterGroups = SettingsManager.getInstance().getFilterGroups();
		// A null list counts as 0. For example, no names, 2 tags and no groups gives 2, so the
		// method returns false; only a total of 0 returns true.
		int listCount = (filterNames == null ? 0 : filterNames.size()) + (filterTags == null ? 0 : filterTags.size());
		return (filterGroups == null ? 0 : filterGroups.size()) + listCount == 0;
	}
	
	//添加筛选条件，先去掉列表开头的提示文字
	static void addFilter(PictureFilterListView view, Map map) {
		switch (view.titleType) {
		case 0:
			{
				List<String> list = view.filterController.getAllFilters();
				// Only index 0 is checked: if the hint string leads the list the controller
				// returns, it is removed before the new name is added.
				if (list.size() > 0) {
					String first = list.get(0);
					if (view.getResources().getString(R.string.push_to_phone).equals(first)) {
						list.remove(0);
					}
				}
				view.filterController.addAllFilter((String) map.get("name"));
				break;
			}
		case 1:
			{
				List<String> list = view.filterController.getLastFilters();
				if (list.size() > 0) {
					String first = list.get(0);
					if (view.getResources().getString(R.string.take_a_picture_on_the_phone).equals(first)) {
						list.remove(0);
					}
				}
				view.filterController.addLastFilter((String) map.get("name"));
				break;
			}
		case 2:
			{
				List<String> list = view.filterController.getLastBackupFilters();
				// Same hint check as above for set 2, followed by adding both the name and the
				// uuid.
				if (list.size() > 0 && list.get(0).equals(view.getResources().getString(R.string.theremote_control_to_take_photo))) {
					list.remove(0);
				}
				view.filterController.addLastBackupFilter((String) map.get("name"));
				view.filterController.addLastBackupFilterUuid((String) map.get("uuid"));
				break;
			}
		default:
			break;
		}
	}
	
	//只选中第一项并清空当前类型的筛选条件
	static void resetFilters(PictureFilterListView view) {
		// Row 0 is marked chosen and every later row is cleared, which is why the loop index
		// starts at 1. listItems must hold at least one row.
		int i = 1;
		view.listItems.get(0).put("choose", true);
		switch (view.titleType) {
		case 0:
			view.filterController.clearAllFilters();
			break;
		case 1:
			view.filterController.clearLastFilters();
			break;
		case 2:
			view.filterController.clearLastBackupFilters();
			break;
		default:
			break;
		}
		for (; i < view.listItems.size(); i++) {
			view.listItems.get(i).put("choose", false);
		}
	}
	
	/**
	 * Returns the size of the current set from the controller, or 0 for an unknown type.
	 */
	static int getFilterCount(PictureFilterListView view) {
		int count = 0;
		switch (view.titleType) {
		case 0:
			count = view.filterController.getAllFilterCount();
			break;
		case 1:
			count = view.filterController.getLastFilterCount();
			break;
		case 2:
			count = view.filterController.getLastBackupFilterCount();
			break;
		default:
			break;
		}
		return count;
	}
}
