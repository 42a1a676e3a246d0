package renterix.me.player.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import renterix.me.player.model.ImageInfo;

/**
 * The media server's Remote calls, and the thumbnails of the phone's own videos (type local_video
 * of the image loader).
 */
public final class RemoteApi {
	private final Context context;

	public RemoteApi(Context context) {
		this.context = context;
	}

	/**
	 * A frame of the video file at the item's path, or null when it cannot be read.
	 */
	public final Bitmap loadBitmap(ImageInfo image) {
		return ThumbnailUtils.createVideoThumbnail(image.getFilePath(),
				MediaStore.Images.Thumbnails.MINI_KIND);
	}
}
