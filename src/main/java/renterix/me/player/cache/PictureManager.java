/*
 * Wraps each picture or filter request in a PictureTask holding a request code, an optional album
 * and the caller's callback, posts it on PictureServiceFactory's looper handler and returns. There
 * the task fills the callback and passes it back through this manager as its TaskListener. The
 * factory's two managers share that one handler, so all their requests run one at a time in
 * posting order.
 */
package renterix.me.player.cache;

import android.content.Context;

import java.util.List;

import jsonrpc.api.call.model.PictureModel.PictureDates;
import jsonrpc.api.call.model.PictureModel.PictureDevices;
import renterix.me.player.api.PictureApi;
import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.service.FilterService;
import renterix.me.player.api.service.PictureService;
import renterix.me.player.model.Album;
import renterix.me.player.model.ImageItem;
import renterix.me.player.util.FilterItem;

/**
 * Each call posts one PictureTask on PictureServiceFactory's thread and returns.
 */
public final class PictureManager extends AbstractManager implements PictureService, FilterService {

    public PictureManager(Context context) {
        super(context);
    }

    /**
     * Fetched from ApiFactory on every call; PictureTask calls it on the looper thread for each
     * server request.
     */
    final PictureApi getPictureApi() {
        return ApiFactory.getPictureApi(context);
    }

    @Override
    public final void setListener(MessageCallback listener) {
        // Tasks posted earlier but not yet finished report to this new controller.
        setController(listener);
    }

    @Override
    public final void loadLocalPictures(BackgroundTask<List<ImageItem>> callback, Album album) {
        // album must not be null here, because the task lists the phone folder at its path.
        handler.post(new PictureTask(this, PictureTask.LOCAL_PICTURES, album, callback));
    }

    @Override
    public final void loadServerPictures(BackgroundTask<List<ImageItem>> callback, Album album) {
        handler.post(new PictureTask(this, PictureTask.SERVER_PICTURES, album, callback));
    }

    @Override
    public final void loadServerAlbums(BackgroundTask<List<Album>> callback) {
        handler.post(new PictureTask(this, PictureTask.SERVER_ALBUMS, null, callback));
    }

    @Override
    public final void requestDates(BackgroundTask<List<PictureDates>> callback) {
        handler.post(new PictureTask(this, PictureTask.DATES, null, callback));
    }

    @Override
    public final void requestTypes(BackgroundTask<List<FilterItem>> callback) {
        handler.post(new PictureTask(this, PictureTask.TYPES, null, callback));
    }

    @Override
    public final void requestDevices(BackgroundTask<List<PictureDevices>> callback) {
        handler.post(new PictureTask(this, PictureTask.DEVICES, null, callback));
    }
}
