package renterix.me.player.cache;

import android.content.Context;
import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ImageInfo;

/**
 * Run when the disk cache does not hold the image either: it is downloaded.
 */
final class DiskLoadTask extends LoadImageTask {

    DiskLoadTask(AbstractManager manager, ImageInfo image,
            BackgroundTask<Bitmap> callback, Context context, String type) {
        super(manager, image, callback, context, type);
    }

    @Override
    public final void run() {
        manager.downloadImage(callback, image, context, type);
    }
}
