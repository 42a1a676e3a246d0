package renterix.me.player.widget.fastscroller;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Row 0 ("All") clears the page's set; any other row is added to it or taken out, and "All" is
 * ticked while the set is empty. Each change is sent to the photo page.
 */
final class PictureFilterItemClickListener implements AdapterView.OnItemClickListener {
	final PictureFilterListView view;

	PictureFilterItemClickListener(PictureFilterListView view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Map<String, Object> map = view.listItems.get(position);
		if (position == 0) {
			PictureFilterListView.resetFilters(view);
		} else if ((Boolean) map.get("choose")) {
			PictureFilterListView.removeFilter(view, map);
			map.put("choose", false);
		} else {
			PictureFilterListView.addFilter(view, map);
			map.put("choose", true);
		}
		view.listItems.get(0).put("choose", PictureFilterListView.getFilterCount(view) == 0);
		view.adapter.notifyDataSetChanged();
		view.filterController.refreshFilter();
	}
}
