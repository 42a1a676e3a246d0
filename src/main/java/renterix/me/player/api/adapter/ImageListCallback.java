package renterix.me.player.api.adapter;

import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;

/**
 * Puts a loaded bitmap on its holder's image while the row still shows the item it was loaded
 * for; a null result leaves it unchanged.
 */
final class ImageListCallback extends BackgroundTask<Bitmap> {

	final ImageListAdapter owner;
    final ImageHolder holder;
    final Object item;

    ImageListCallback(ImageListAdapter imageListAdapter, ImageHolder imageHolder) {
        owner = imageListAdapter;
        holder = imageHolder;
        item = imageHolder.image.getTag();
    }

	@Override
	public void run() {
		if (result != null && holder.image.getTag() == item) {
			holder.image.setImageBitmap(result);
		}
	}
	
}
