package renterix.me.player.api.controller;

import java.util.List;

import jsonrpc.api.call.model.PictureModel.PictureDevices;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.cache.PictureServiceFactory;

/**
 * Asks for the server's picture devices and shows their number of pictures in the filter's type
 * list.
 */
final class DeviceRequest extends BackgroundTask<List<PictureDevices>> {
	final PictureFilterController controller;

	DeviceRequest(PictureFilterController controller) {
		this.controller = controller;
		PictureServiceFactory.getFilterService(controller.activity, controller).requestDevices(this);
	}

	@Override
	public final void run() {
		if (result != null) {
			int total = 0;
			for (PictureDevices device : result) {
				total += device.count;
			}
			controller.typeListView.setLastBackupPictureTotals(total);
		}
	}
}
