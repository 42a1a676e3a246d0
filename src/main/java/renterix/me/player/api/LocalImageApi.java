package renterix.me.player.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import renterix.me.player.model.ImageInfo;
import renterix.me.player.util.HdImageCache;

/**
 * Pictures on the phone, decoded from their files.
 */
public final class LocalImageApi {
	/** The longer side of a thumbnail is cut down by halves to at most this many pixels. */
	private static final int THUMB_SIZE = 320;

	private final Context context;

	public LocalImageApi(Context context) {
		this.context = context;
	}

	/**
	 * A thumbnail of the picture, or null when the file cannot be decoded.
	 */
	public final Bitmap loadBitmap(ImageInfo image) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		File file = new File(image.getFilePath());
		HdImageCache.decodeFile(file, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > THUMB_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return HdImageCache.decodeFile(file, options);
	}

	public final Bitmap loadHdBitmap(ImageInfo image) {
		return HdImageCache.decodeFile(new File(image.getFilePath()), null);
	}
}
