package renterix.me.player.api;

import android.content.Context;
import android.graphics.Bitmap;

import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.model.ImageInfo;

/**
 * The media server's thumbnails of videos, playlists and actors (types selvevel_video,
 * selvevel_playlist and selvevel.actor.poster of the image loader): each the server's thumbnail of
 * the item's path.
 */
public final class SelvevelMediaApi {
	private final Context context;

	public SelvevelMediaApi(Context context) {
		this.context = context;
	}

	public final Bitmap loadVideoBitmap(ImageInfo image) {
		return ApiFactory.getServerImageApi(context).loadBitmap(image);
	}

	public final Bitmap loadPlaylistBitmap(ImageInfo image) {
		return ApiFactory.getServerImageApi(context).loadBitmap(image);
	}

	public final Bitmap loadActorBitmap(ImageInfo image) {
		return ApiFactory.getServerImageApi(context).loadBitmap(image);
	}
}
