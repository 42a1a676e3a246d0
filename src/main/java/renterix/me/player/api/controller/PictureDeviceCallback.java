/*
 * Turns the per-device picture counts from the filter service into filter rows. The first row is
 * an all-devices row totalling every count, followed by one row per device carrying its name,
 * count and uuid. The rows replace controller.pageItems and are rendered through fillFilterList
 * type 2, which also puts each row's uuid into its map.
 */
package renterix.me.player.api.controller;

import java.util.List;

import jsonrpc.api.call.model.PictureModel.PictureDevices;
import renterix.me.player.R;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.util.FilterItem;

final class PictureDeviceCallback extends BackgroundTask<List<PictureDevices>> {
final PictureFilterController controller;
PictureDeviceCallback(PictureFilterController controller) {
	this.controller = controller;
}

@Override
public final void run() {
	if (result != null) {
		if (controller.pageItems.size() > 0)
			controller.pageItems.clear();

		FilterItem filter = new FilterItem();
		filter.name = controller.activity.getResources().getString(R.string.picture_all_device);
		controller.pageItems.add(filter);
		int total = 0;
		
		for (int i = 0; i < result.size(); i++) {
			FilterItem item = new FilterItem();
			item.name = result.get(i).name;
			item.total = result.get(i).count;
			item.uuid = result.get(i).uuid;
			total += item.total;
			controller.pageItems.add(item);
		}
		
		// Row 0 always exists because it is added before the loop. With no devices its total stays
		// 0.
		controller.pageItems.get(0).total = total;
		controller.fillFilterList(controller.pageItems, 2);
	}
}
}
