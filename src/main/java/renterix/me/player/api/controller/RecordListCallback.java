/*
 * Puts the records returned by a RecordManager load into MediaListController's record adapter,
 * which bindRecordList must have created.
 */
package renterix.me.player.api.controller;

import java.util.List;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerItem;

final class RecordListCallback extends BackgroundTask<List<ServerItem>> {

	final MediaListController controller;
	
	RecordListCallback(MediaListController presenter) {
		controller = presenter;
	}
	
	@Override
	public final void run() {
		controller.recordAdapter.setItems(result, true);
	}
}
