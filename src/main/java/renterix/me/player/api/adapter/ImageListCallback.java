package renterix.me.player.api.adapter;

import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;

/**
 * Puts a loaded bitmap on its holder's image; a null result leaves it unchanged.
 */
final class ImageListCallback extends BackgroundTask<Bitmap> {

	final ImageListAdapter owner;
    final ImageHolder holder;

    ImageListCallback(ImageListAdapter imageListAdapter, ImageHolder imageHolder) {
        owner = imageListAdapter;
        holder = imageHolder;
    }

	@Override
	public void run() {
		if (result != null) {
			holder.image.setImageBitmap(result);
		}
	}
	
}
