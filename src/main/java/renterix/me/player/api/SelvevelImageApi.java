/*
 * Both loads pass the item to the factory's ServerImageApi, so thumbnails and full-size pictures
 * come from the session server.
 */
package renterix.me.player.api;

import android.content.Context;
import android.graphics.Bitmap;

import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.model.ImageInfo;

/**
 * The media server's pictures (types selvevel_pic and selvevel_pic_HD of the image loader).
 */
public final class SelvevelImageApi {
	private final Context context;

	public SelvevelImageApi(Context context) {
		this.context = context;
	}

	public final Bitmap loadBitmap(ImageInfo image) {
		return ApiFactory.getServerImageApi(context).loadBitmap(image);
	}

	public final Bitmap loadHdBitmap(ImageInfo image) {
		return ApiFactory.getServerImageApi(context).loadHdBitmap(image);
	}
}
