package renterix.me.player.api.adapter;

import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;

/**
 * Sets the loaded thumbnail; a null result clears the image.
 */
final class PlaylistImageCallback extends BackgroundTask<Bitmap> {

	final PlaylistAdapter owner;
    final PlaylistHolder holder;

    PlaylistImageCallback(PlaylistAdapter playlistAdapter, PlaylistHolder playlistHolder) {
        owner = playlistAdapter;
        holder = playlistHolder;
    }
	
	@Override
	public void run() {
		holder.image.setImageBitmap(result);
	}
}
