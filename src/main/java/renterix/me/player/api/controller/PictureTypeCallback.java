/*
 * Rebuilds the picture filter's type list from the server's answer, with an "all types" row first,
 * and passes it to fillFilterList.
 */
package renterix.me.player.api.controller;

import java.util.List;

import renterix.me.player.R;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.util.FilterItem;

final class PictureTypeCallback extends BackgroundTask<List<FilterItem>> {
	final PictureFilterController controller;

	PictureTypeCallback(PictureFilterController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// A null answer leaves the previous list as it was.
		if (result != null) {
			controller.pageItems.clear();
			// The "all types" row comes first, with the summed total of every type.
			FilterItem filter = new FilterItem();
			filter.name = controller.activity.getResources().getString(R.string.picture_all_type);
			controller.pageItems.add(filter);
			for (FilterItem item : result) {
				// Types of 3 and 5 pictures give the "all" row a total of 8.
				filter.total += item.total;
				controller.pageItems.add(item);
			}
			controller.fillFilterList(controller.pageItems, 1);
		}
	}
}
