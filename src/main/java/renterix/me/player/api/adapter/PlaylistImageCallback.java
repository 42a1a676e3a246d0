package renterix.me.player.api.adapter;

import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;

/**
 * Sets the loaded thumbnail; a null result clears the image. A row reused for another file by then
 * is left alone.
 */
final class PlaylistImageCallback extends BackgroundTask<Bitmap> {

	final PlaylistAdapter owner;
    final PlaylistHolder holder;
    final Object file;

    PlaylistImageCallback(PlaylistAdapter playlistAdapter, PlaylistHolder playlistHolder) {
        owner = playlistAdapter;
        holder = playlistHolder;
        file = playlistHolder.image.getTag();
    }
	
	@Override
	public void run() {
		if (file != null && file.equals(holder.image.getTag())) {
			holder.image.setImageBitmap(result);
		}
	}
}
