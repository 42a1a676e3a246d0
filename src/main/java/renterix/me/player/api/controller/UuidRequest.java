package renterix.me.player.api.controller;

import java.util.List;

import jsonrpc.api.call.model.PictureModel.PictureDates;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.cache.PictureServiceFactory;

/**
 * Asks for the server's picture dates and shows their number of pictures in the filter's type
 * list.
 */
final class UuidRequest extends BackgroundTask<List<PictureDates>> {
	final PictureFilterController controller;

	UuidRequest(PictureFilterController controller) {
		this.controller = controller;
		PictureServiceFactory.getFilterService(controller.activity, controller).requestDates(this);
	}

	@Override
	public final void run() {
		if (result != null) {
			int total = 0;
			for (PictureDates year : result) {
				for (int i = 0; i < year.months.size(); i++) {
					total += year.months.get(i).count;
				}
			}
			controller.typeListView.setAllPictureTotals(total);
		}
	}
}
