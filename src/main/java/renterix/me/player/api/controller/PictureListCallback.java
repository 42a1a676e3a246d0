/*
 * Puts a finished picture load into the grid adapter. It then shows the empty-list message with
 * mode 1 when there are no pictures, or the grid content otherwise.
 */
package renterix.me.player.api.controller;

import java.util.List;

import renterix.me.player.R;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ImageItem;

final class PictureListCallback extends BackgroundTask<List<ImageItem>> {
	final PictureGridController controller;
	PictureListCallback(PictureGridController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		super.run();
		
		// The items are set even when the result is null or empty, so the grid is cleared before
		// the message appears.
		controller.adapter.setItems(result, true);
		if (result == null || result.size() == 0) {
			controller.showMessage(controller.activity.getString(R.string.picture_list_empty), 1);
		} else {
			controller.showContent();
		}
	}
}
