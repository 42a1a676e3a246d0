package renterix.me.player.cache;

import android.graphics.Bitmap;

import renterix.me.player.api.manager.BackgroundTask;

/**
 * What the download thread fills and delivers: when it runs, the result goes on to the caller's
 * callback through the manager.
 */
final class DownloadResultCallback extends BackgroundTask<Bitmap> {
    final AbstractManager manager;
    final BackgroundTask<Bitmap> callback;

    DownloadResultCallback(AbstractManager manager, BackgroundTask<Bitmap> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.result = result;
        manager.onFinish(callback);
    }
}
