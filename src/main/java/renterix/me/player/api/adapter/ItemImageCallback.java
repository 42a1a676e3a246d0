package renterix.me.player.api.adapter;

import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerItem;

/**
 * Puts a loaded icon on its holder while the row still shows the item it was loaded for; a null
 * result keeps the placeholder.
 */
final class ItemImageCallback extends BackgroundTask<Bitmap> {

	final ItemImageAdapter owner;
    final ItemImageHolder holder;
    final ServerItem item;

    ItemImageCallback(ItemImageAdapter itemImageAdapter, ItemImageHolder itemImageHolder, ServerItem serverItem) {
        owner = itemImageAdapter;
        holder = itemImageHolder;
        item = serverItem;
    }

	@Override
	public void run() {
		if (result != null && holder.image.getTag() == item) {
			holder.image.setImageBitmap(result);
		}
	}
	
}
