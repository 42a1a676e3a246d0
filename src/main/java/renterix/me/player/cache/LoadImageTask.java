package renterix.me.player.cache;

import android.content.Context;
import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ImageInfo;

/**
 * Runs on the manager's thread: the look-up of an image starts with the memory cache. The steps
 * after it (MemoryLoadTask, DiskLoadTask) carry the same request.
 */
class LoadImageTask implements Runnable {
    final AbstractManager manager;
    final ImageInfo image;
    final BackgroundTask<Bitmap> callback;
    final Context context;
    final String type;

    LoadImageTask(AbstractManager manager, ImageInfo image,
            BackgroundTask<Bitmap> callback, Context context, String type) {
        this.manager = manager;
        this.image = image;
        this.callback = callback;
        this.context = context;
        this.type = type;
    }

    @Override
    public void run() {
        manager.loadFromMemoryCache(callback, image, context, type);
    }
}
