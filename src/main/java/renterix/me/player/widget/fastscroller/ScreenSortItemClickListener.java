package renterix.me.player.widget.fastscroller;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A sort row: the first tap chooses it ascending, a tap on the chosen row turns its order.
 */
final class ScreenSortItemClickListener implements AdapterView.OnItemClickListener {
	final ScreenListView view;

	ScreenSortItemClickListener(ScreenListView view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		for (int i = 0; i < view.typeItems.size(); i++) {
			Map<String, Object> row = view.typeItems.get(i);
			int choose = (Integer) row.get("choose");
			if (i == position) {
				row.put("choose", choose == 0 ? 1 : 0);
			} else {
				row.put("choose", -1);
			}
		}
		view.sortAdapter.notifyDataSetChanged();
	}
}
