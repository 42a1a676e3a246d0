/*
 * Shared base for the worker-thread managers. Subclasses post tasks to the Handler supplied by
 * setHandler and pass themselves as each task's TaskListener; onFinish and onError then forward
 * results and errors to the current MessageCallback. Each API getter asks ApiFactory, using the
 * Context given at construction. The protected bitmap helpers hand a request to MemoryBitmapCache,
 * DiskBitmapCache or the DownloadThread.
 */
package renterix.me.player.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import renterix.me.player.api.AccountApi;
import renterix.me.player.api.CacheApi;
import renterix.me.player.api.DownloadApi;
import renterix.me.player.api.LibraryApi;
import renterix.me.player.api.MetaApi;
import renterix.me.player.api.NetApi;
import renterix.me.player.api.PlaybackApi;
import renterix.me.player.api.PosterApi;
import renterix.me.player.api.RemoteApi;
import renterix.me.player.api.ServerApi;
import renterix.me.player.api.SettingsApi;
import renterix.me.player.api.StreamApi;
import renterix.me.player.api.SubtitleApi;
import renterix.me.player.api.UpdateApi;
import renterix.me.player.api.VideoApi;
import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.api.loader.ImageLoader;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.ImageInfo;
import renterix.me.player.util.Logger;

public abstract class AbstractManager implements TaskListener, ImageLoader {
    /**
     * Null until setHandler is called. loadBitmap and loadThumbnail dereference it, so it must be
     * set first; both manager threads do this in run before looping.
     */
    protected Handler handler;
    /**
     * Each setController call replaces it. Results and errors go only to the most recent
     * controller and are dropped while it is null.
     */
    protected MessageCallback controller;
    protected Context context;

    public AbstractManager(Context context) {
        this.context = context;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setController(MessageCallback controller) {
        this.controller = controller;
    }

    protected final SettingsApi getSettingsApi() {
        return ApiFactory.getSettingsApi(context);
    }

    protected final RemoteApi getRemoteApi() {
        return ApiFactory.getRemoteApi(context);
    }

    protected final LibraryApi getLibraryApi() {
        return ApiFactory.getLibraryApi(context);
    }

    protected final StreamApi getStreamApi() {
        return ApiFactory.getStreamApi(context);
    }

    protected final CacheApi getCacheApi() {
        return ApiFactory.getCacheApi(context);
    }

    protected final VideoApi getVideoApi() {
        return ApiFactory.getVideoApi(context);
    }

    protected final PosterApi getPosterApi() {
        return ApiFactory.getPosterApi(context);
    }

    protected final DownloadApi getDownloadApi() {
        return ApiFactory.getDownloadApi(context);
    }

    protected final MetaApi getMetaApi() {
        return ApiFactory.getMetaApi(context);
    }

    protected final AccountApi getAccountApi() {
        return ApiFactory.getAccountApi(context);
    }

    protected final ServerApi getServerApi() {
        return ApiFactory.getServerApi(context);
    }

    protected final PlaybackApi getPlaybackApi() {
        return ApiFactory.getPlaybackApi(context);
    }

    protected final UpdateApi getUpdateApi() {
        return ApiFactory.getUpdateApi(context);
    }

    @Override
    public final void onFinish(BackgroundTask<?> result) {
        Logger.debug("AbstractManager", "onFinish" + controller);
        if (controller != null) {
            this.controller.handleResult(result);
        }
    }

    @Override
    public final void onError(Exception e) {
        Logger.debug("AbstractManager", "onError" + controller);
        if (controller != null) {
            this.controller.handleError(e);
        }
    }

    @Override
    public final void loadBitmap(BackgroundTask<Bitmap> callback,
            ImageInfo image, Context context, String type) {
        // The context parameter, not the field, is the one given to the task.
        handler.post(new LoadImageTask(this, image, callback, context, type));
    }

    @Override
    public final Bitmap getBitmap(ImageInfo image) {
        // A miss returns null and starts no load; loadBitmap is the path that fetches.
        return MemoryBitmapCache.contains(image) ? MemoryBitmapCache.get(image) : null;
    }

    @Override
    public final boolean isCached(ImageInfo image) {
        return MemoryBitmapCache.contains(image);
    }

    protected final void loadFromMemoryCache(BackgroundTask<Bitmap> callback,
            ImageInfo image, Context context, String type) {
        MemoryBitmapCache cache = MemoryBitmapCache.getInstance();
        // When the cache singleton is null, the request is dropped and the callback is never
        // delivered.
        if (cache != null) {
            cache.load(
                    new MemoryLoadTask(this, image, callback, context, type),
                    image, controller);
        }
    }

    protected final void loadFromDiskCache(BackgroundTask<Bitmap> callback,
            ImageInfo image, Context context, String type) {
        DiskBitmapCache cache = DiskBitmapCache.getInstance();
        // Same null handling as the memory path.
        if (cache != null) {
            cache.load(
                    new DiskLoadTask(this, image, callback, context, type),
                    image, controller);
        }
    }

    public final void loadThumbnail(BackgroundTask<Bitmap> callback,
            ImageInfo image, Context context) {
        handler.post(new ThumbnailLoadTask(this, callback, image, context));
    }

    protected final void downloadImage(BackgroundTask<Bitmap> callback,
            ImageInfo image, Context context, String type) {
        // getInstance creates and starts the download thread on first use.
        DownloadThread downloadThread = DownloadThread.getInstance();
        Logger.debug("AbstractManager", "downloadThread" + downloadThread);
        if (downloadThread != null) {
            // The callback is wrapped in a DownloadResultCallback bound to this manager, and this
            // manager is also passed as the TaskListener.
            downloadThread.enqueue(new DownloadResultCallback(this, callback),
                    image, controller, this, context, type);
        }
    }

    protected final SubtitleApi getSubtitleApi() {
        return ApiFactory.getSubtitleApi(context);
    }

    protected final NetApi getNetApi() {
        return ApiFactory.getNetApi(context);
    }

}
