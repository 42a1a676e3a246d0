/*
 * A single background looper thread, created lazily by getInstance, that loads bitmaps for the
 * managers. enqueue posts an ImageLoadTask to the thread's handler. On a cache miss, that task
 * calls loadImage, which picks a loader by type, stores the bitmap in the disk cache, the memory
 * cache or both, sets callback.result, and hands the callback and controller to deliverResult.
 * shutdown stops the looper, so the next getInstance starts a fresh thread.
 */
package renterix.me.player.cache;

import android.content.Context;
import android.graphics.Bitmap;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.exception.ServerException;
import renterix.me.player.model.ImageInfo;
import renterix.me.player.util.BitmapCache;
import renterix.me.player.util.ServerDialogHelper;

public final class DownloadThread extends MemoryCache {

    /**
     * Guarded by the synchronized getInstance and shutdown. It is null before first use and again
     * after shutdown.
     */
    protected static DownloadThread instance;

    protected DownloadThread() {
        super("DownloadThread");
    }

    public final void enqueue(BackgroundTask<Bitmap> callback, ImageInfo image,
            MessageCallback controller, TaskListener manager, Context context,
            String type) {
        // Runs later on this thread, so the caller returns before any cache lookup happens.
        handler.post(new ImageLoadTask(this, image, callback, controller,
                context, manager, type));
    }

    /**
     * type picks the source and caching. poster, actorPic, server_pic, selvevel_video,
     * selvevel_playlist and selvevel.actor.poster save to disk; all but poster and actorPic force
     * memory caching. local types never save to disk. HD types never go to memory; server and
     * selvevel HD go to DiskBitmapCache. An unknown type returns false but still delivers.
     */
    public static boolean loadImage(BackgroundTask<Bitmap> callback, ImageInfo image,
            MessageCallback controller, Context context, String type, boolean cacheInMemory) {
        boolean state = true;
        Bitmap bitmap = null;
        boolean saveDisk = false;
        try {
            if ("local_video".equals(type)) {
                saveDisk = false;
                bitmap = ApiFactory.getRemoteApi(context).loadBitmap(image);
            } else if ("poster".equals(type) || "actorPic".equals(type)) {
                // The network-backed types call ServerDialogHelper.checkConnection before
                // fetching; the local types skip it.
                ServerDialogHelper.checkConnection(context);
                bitmap = ApiFactory.getAccountApi(context).loadBitmap(image);
                saveDisk = true;
            } else if ("local_pic".equals(type)) {
                bitmap = ApiFactory.getLocalImageApi(context).loadBitmap(image);
                saveDisk = false;
            } else if ("local_pic_HD".equals(type)) {
                bitmap = ApiFactory.getLocalImageApi(context).loadHdBitmap(image);
                cacheInMemory = false;
                saveDisk = false;
            } else if ("server_pic".equals(type)) {
                ServerDialogHelper.checkConnection(context);
                bitmap = ApiFactory.getServerImageApi(context).loadBitmap(image);
                saveDisk = true;
                cacheInMemory = true;
            } else if ("server_pic_HD".equals(type)) {
                ServerDialogHelper.checkConnection(context);
                bitmap = ApiFactory.getServerImageApi(context).loadHdBitmap(image);
                saveDisk = false;
                cacheInMemory = false;
                // This put happens before the null check below, so it runs even when the HD load
                // returns null. BitmapCache.saveBitmap is never reached for HD types.
                DiskBitmapCache diskCache = DiskBitmapCache.getInstance();
                if (diskCache != null) {
                    diskCache.put(image, bitmap);
                }
            } else if ("selvevel_pic".equals(type)) {
                ServerDialogHelper.checkConnection(context);
                bitmap = ApiFactory.getSelvevelImageApi(context).loadBitmap(image);
                saveDisk = false;
                cacheInMemory = true;
            } else if ("selvevel_pic_HD".equals(type)) {
                ServerDialogHelper.checkConnection(context);
                bitmap = ApiFactory.getSelvevelImageApi(context).loadHdBitmap(image);
                saveDisk = false;
                cacheInMemory = false;
                DiskBitmapCache diskCache = DiskBitmapCache.getInstance();
                if (diskCache != null) {
                    diskCache.put(image, bitmap);
                }
            } else if ("selvevel_video".equals(type)) {
                ServerDialogHelper.checkConnection(context);
                bitmap = ApiFactory.getSelvevelMediaApi(context).loadVideoBitmap(image);
                saveDisk = true;
                cacheInMemory = true;
            } else if ("selvevel_playlist".equals(type)) {
                ServerDialogHelper.checkConnection(context);
                bitmap = ApiFactory.getSelvevelMediaApi(context).loadPlaylistBitmap(image);
                saveDisk = true;
                cacheInMemory = true;
            } else if ("selvevel.actor.poster".equals(type)) {
                ServerDialogHelper.checkConnection(context);
                bitmap = ApiFactory.getSelvevelMediaApi(context).loadActorBitmap(image);
                saveDisk = true;
                cacheInMemory = true;
            } else {
                // bitmap stays null here, so callback.result is left untouched. When cacheInMemory
                // was passed as true, as ImageLoadTask does, a null entry is also put in
                // MemoryBitmapCache for the image.
                state = false;
            }
            // Example: server_pic returning a bitmap writes it through BitmapCache.saveBitmap,
            // puts it in MemoryBitmapCache and sets callback.result. A null bitmap leaves
            // callback.result as it was.
            if (bitmap != null) {
                if (saveDisk) {
                    BitmapCache.saveBitmap(image, bitmap);
                }
                if (cacheInMemory) {
                    MemoryBitmapCache.put(image, bitmap);
                }
                if(callback!=null)
                	callback.result = bitmap;
            } else if (cacheInMemory) {
                // A failed load with memory caching on still stores a null entry for the image.
                MemoryBitmapCache.put(image, null);
                state = false;
            } else {
                state = false;
            }
            deliverResult(controller, callback);
        } catch (ServerException e) {
            e.printStackTrace();
            state = false;
        }
        return state;
    }

    public static synchronized DownloadThread getInstance() {
        if (instance == null) {
            instance = new DownloadThread();
            // waitUntilReady runs while the class lock is held, so a concurrent caller blocks
            // until it returns and then gets the same instance.
            instance.start();
            waitUntilReady(instance);
        }
        return instance;
    }

    public static synchronized void shutdown() {
        if (instance != null && instance.handler != null) {
            // Quitting the looper discards messages not yet run, and clearing instance lets the
            // next getInstance build a new thread. While the handler is still null, nothing is
            // stopped.
            instance.handler.getLooper().quit();
            instance = null;
        }
    }

}
