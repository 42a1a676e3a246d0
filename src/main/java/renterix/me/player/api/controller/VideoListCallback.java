/*
 * Ends a server video load by clearing the loading state, closing the dialog and filling the image
 * grid.
 */
package renterix.me.player.api.controller;

import java.util.List;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerItem;

final class VideoListCallback extends BackgroundTask<List<ServerItem>> {

	final MediaListController controller;
	
	VideoListCallback(MediaListController presenter) {
		controller = presenter;
	}
	
	@Override
	public final void run() {
        // Cleared before the dialog is dismissed, so the controller's onDismiss sees a finished
        // load and does not reset the manager.
        controller.loading = false;
        controller.dismissDialog();
        controller.imageAdapter.setItems(result, true);
    }
}
