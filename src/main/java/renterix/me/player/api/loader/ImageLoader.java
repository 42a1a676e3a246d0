package renterix.me.player.api.loader;

import android.content.Context;
import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ImageInfo;

/**
 * What an image adapter asks of a manager: a bitmap already in memory, or a load in the
 * background whose result comes back through the callback.
 */
public interface ImageLoader {

	boolean isCached(ImageInfo image);

	Bitmap getBitmap(ImageInfo image);

	/**
	 * category is the image type (server_pic, local_pic, selvevel_playlist, ...), which picks the
	 * source.
	 */
	void loadBitmap(BackgroundTask<Bitmap> callback, ImageInfo image, Context context,
			String category);
}
