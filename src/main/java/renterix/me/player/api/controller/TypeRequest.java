package renterix.me.player.api.controller;

import java.util.List;

import renterix.me.player.util.FilterItem;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.cache.PictureServiceFactory;

/**
 * Asks for the server's picture types and shows their number of pictures in the filter's type
 * list.
 */
final class TypeRequest extends BackgroundTask<List<FilterItem>> {
	final PictureFilterController controller;

	TypeRequest(PictureFilterController controller) {
		this.controller = controller;
		PictureServiceFactory.getFilterService(controller.activity, controller).requestTypes(this);
	}

	@Override
	public final void run() {
		if (result != null) {
			int total = 0;
			for (FilterItem item : result) {
				total += item.total;
			}
			controller.typeListView.setLastPictureTotals(total);
		}
	}
}
