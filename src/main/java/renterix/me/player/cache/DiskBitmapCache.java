package renterix.me.player.cache;

import android.graphics.Bitmap;

import java.io.File;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.model.ImageInfo;
import renterix.me.player.util.BitmapCache;
import renterix.me.player.util.HdImageCache;

/**
 * Images on disk: the files BitmapCache.saveBitmap writes for the image's type, and the full-size
 * images of HdImageCache.
 */
final class DiskBitmapCache {
    private static final DiskBitmapCache INSTANCE = new DiskBitmapCache();

    private DiskBitmapCache() {
    }

    static DiskBitmapCache getInstance() {
        return INSTANCE;
    }

    /**
     * Null for a type BitmapCache does not store.
     */
    private static File file(ImageInfo image) {
        String subdir = BitmapCache.getSubdir(image);
        return subdir == null ? null : BitmapCache.getCacheFile(subdir, image.getEncodedLocalPath());
    }

    static boolean contains(ImageInfo image) {
        File file = file(image);
        return file != null && file.exists();
    }

    /**
     * The stored image, or null when there is none or it cannot be decoded.
     */
    static Bitmap get(ImageInfo image) {
        File file = file(image);
        return file == null ? null : HdImageCache.decodeFile(file, null);
    }

    static boolean containsHd(ImageInfo image) {
        return HdImageCache.getInstance().getFile(image.getFilePath()).exists();
    }

    /**
     * Stores a full-size image; a null bitmap is not stored.
     */
    final void put(ImageInfo image, Bitmap bitmap) {
        if (bitmap != null) {
            HdImageCache.getInstance().put(image.getFilePath(), bitmap);
        }
    }

    /**
     * Delivers the image from disk to the task's callback; when it is not stored, runs the task
     * instead, which downloads it.
     */
    final void load(DiskLoadTask task, ImageInfo image, MessageCallback controller) {
        if (contains(image)) {
            task.callback.result = get(image);
            MemoryCache.deliverResult(controller, task.callback);
        } else {
            task.run();
        }
    }
}
