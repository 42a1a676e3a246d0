/*
 * Runs on DownloadThread for one image request and tries the caches in order: MemoryBitmapCache,
 * then DiskBitmapCache, then the HD disk entry through HdImageCache. Only when all three miss does
 * it call DownloadThread.loadImage with memory caching requested. Every hit path sets
 * callback.result and then calls MemoryCache.deliverResult.
 */
package renterix.me.player.cache;

import android.content.Context;
import android.text.TextUtils;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.ImageInfo;
import renterix.me.player.util.HdImageCache;
import renterix.me.player.util.Logger;

final class ImageLoadTask implements Runnable {
    final DownloadThread manager;
    final ImageInfo image;
    final BackgroundTask callback;
    final MessageCallback controller;
    final Context context;
    final TaskListener loader;
    /**
     * Holds the image type string that is passed on to loadImage, such as poster or server_pic_HD.
     */
    final String key;

    ImageLoadTask(DownloadThread manager, ImageInfo image,
            BackgroundTask callback, MessageCallback controller,
            Context context, TaskListener loader, String key) {
        this.manager = manager;
        this.image = image;
        this.callback = callback;
        this.controller = controller;
        this.context = context;
        this.loader = loader;
        this.key = key;
    }

    @Override
    public final void run() {
        // A null image does nothing, so its callback is never delivered.
        if (image != null) {
            if (MemoryBitmapCache.contains(image)) {
                Logger.debug("AbstractManager", "mem");
                // callback is dereferenced on the hit paths, so it must be non-null here;
                // loadImage, by contrast, checks it.
                callback.result = MemoryBitmapCache.get(image);
                MemoryCache.deliverResult(controller, callback);
            } else if (DiskBitmapCache.contains(image)) {
                Logger.debug("AbstractManager", "disk");
                callback.result = DiskBitmapCache.get(image);
                MemoryCache.deliverResult(controller, callback);
            } else if (DiskBitmapCache.containsHd(image)) {
                Logger.debug("AbstractManager", "disk HD");
                HdImageCache hd = HdImageCache.getInstance();
                // The HD bitmap is read from the image's file path. With an empty path or no
                // HdImageCache instance, a null result is still delivered.
                if (image != null && !TextUtils.isEmpty(image.getFilePath())
                        && hd != null) {
                    callback.result = hd.loadBitmap(image.getFilePath(), context);
                    MemoryCache.deliverResult(controller, callback);
                } else {
                    callback.result = null;
                    MemoryCache.deliverResult(controller, callback);
                }
            } else {
                // Passing true matters only for the types that leave the flag alone: local_video,
                // local_pic, poster, actorPic and unknown types.
                DownloadThread.loadImage(callback, image,
                        controller, context, key, true);
            }
        }
    }
}
