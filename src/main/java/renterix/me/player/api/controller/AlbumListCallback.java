/*
 * Hands a loaded album list to the photo controller when the background load finishes; a null
 * result leaves the current screen as it is.
 */
package renterix.me.player.api.controller;

import java.util.List;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.Album;

final class AlbumListCallback extends BackgroundTask<List<Album>> {
	final PhotoController controller;

	AlbumListCallback(PhotoController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (result != null) {
			controller.showAlbums(result);
		}
	}
}
