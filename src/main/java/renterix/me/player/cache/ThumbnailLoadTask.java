package renterix.me.player.cache;

import android.content.Context;
import android.graphics.Bitmap;

import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ImageInfo;

/**
 * Makes the thumbnail of a video on the phone on the manager's thread, without the caches.
 */
final class ThumbnailLoadTask extends ManagerTask<Bitmap> {
    final ImageInfo image;
    final Context context;

    ThumbnailLoadTask(AbstractManager manager, BackgroundTask<Bitmap> callback,
            ImageInfo image, Context context) {
        super(manager, callback);
        this.image = image;
        this.context = context;
    }

    @Override
    public final void execute() throws Exception {
        callback.result = ApiFactory.getRemoteApi(context).loadBitmap(image);
    }
}
