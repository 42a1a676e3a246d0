/*
 * Sets a loaded bitmap on its holder's icon whenever the result is non-null, without comparing the
 * icon's tag. A null result keeps the current icon.
 */
package renterix.me.player.api.adapter;

import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;

final class MediaSourceImageCallback extends BackgroundTask<Bitmap> {

	final MediaSourceAdapter owner;
    final MediaSourceHolder holder;

    MediaSourceImageCallback(MediaSourceAdapter mediaSourceAdapter, MediaSourceHolder mediaSourceHolder) {
        owner = mediaSourceAdapter;
        holder = mediaSourceHolder;
    }

	@Override
	public void run() {
		if (result != null) {
			holder.icon.setImageBitmap(result);
		}
	}
	
}
