package renterix.me.player.api;

import android.content.Context;
import android.graphics.Bitmap;

import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.model.ImageInfo;

/**
 * The media server's Account calls: posters and actor pictures (types poster and actorPic of the
 * image loader).
 */
public final class AccountApi {
	private final Context context;

	public AccountApi(Context context) {
		this.context = context;
	}

	/**
	 * The server's thumbnail of the item's path.
	 */
	public final Bitmap loadBitmap(ImageInfo image) {
		return ApiFactory.getServerImageApi(context).loadBitmap(image);
	}
}
