/*
 * Puts a finished file listing into MediaListController's list adapter. A null result leaves the
 * list as it was.
 */
package renterix.me.player.api.controller;

import java.io.File;

import renterix.me.player.api.manager.BackgroundTask;

final class FileListCallback extends BackgroundTask<File[]> {

	final MediaListController controller;
	
	FileListCallback(MediaListController presenter) {
		controller = presenter;
	}
	
	@Override
	public final void run() {
		if (result != null) {
            controller.listAdapter.setItems(result, true);
        }
	}
}
