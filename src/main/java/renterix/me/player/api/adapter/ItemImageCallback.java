package renterix.me.player.api.adapter;

import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;

/**
 * Puts a loaded icon on its holder; a null result keeps the placeholder.
 */
final class ItemImageCallback extends BackgroundTask<Bitmap> {

	final ItemImageAdapter owner;
    final ItemImageHolder holder;

    ItemImageCallback(ItemImageAdapter imageListAdapter, ItemImageHolder itemImageHolder) {
        owner = imageListAdapter;
        holder = itemImageHolder;
    }

	@Override
	public void run() {
		if (result != null) {
			holder.image.setImageBitmap(result);
		}
	}
	
}
