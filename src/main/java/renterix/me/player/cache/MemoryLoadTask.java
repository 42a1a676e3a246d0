package renterix.me.player.cache;

import android.content.Context;
import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ImageInfo;

/**
 * Run when the memory cache does not hold the image: the disk cache comes next.
 */
final class MemoryLoadTask extends LoadImageTask {

    MemoryLoadTask(AbstractManager manager, ImageInfo image,
            BackgroundTask<Bitmap> callback, Context context, String type) {
        super(manager, image, callback, context, type);
    }

    @Override
    public final void run() {
        manager.loadFromDiskCache(callback, image, context, type);
    }
}
