/*
 * Manager for media browsing requests: local files, server items, folders, movies, search results
 * and names. Its work runs on PlayManagerThread's looper. Each method returns at once after
 * posting a task that gets this manager as its TaskListener and the same callback as both its
 * callback and its result holder.
 */
package renterix.me.player.cache;

import android.content.Context;

import java.io.File;
import java.util.List;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.MediaManager;
import renterix.me.player.model.MediaFile;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.model.ServerItem;

public final class PlayManager extends AbstractManager implements MediaManager {

    public PlayManager(Context context) {
        super(context);
    }

    @Override
    public final void listFiles(BackgroundTask<File[]> callback, String key, String path) {
        handler.post(new ListFilesTask(this, this, callback, key, path, callback));
    }

    @Override
    public final void listServerItems(BackgroundTask<List<ServerItem>> callback, String key) {
        handler.post(new ServerListTask(this, this, callback, key, callback));
    }

    /**
     * The arguments are reordered for FileListTask's constructor. The server is stamped on every
     * listed item.
     */
    @Override
    public final void listFolder(BackgroundTask<List<MediaFile>> callback, String key, int sortType,
            int sortField, ServerInfo server) {
        handler.post(new FileListTask(this, this, callback, key, server,
                sortField, sortType, callback));
    }

    @Override
    public final void listMovies(BackgroundTask<List<MediaFile>> callback,
            ServerInfo server, String key, long posterSize, int sortType,
            int sortField) {
        // listMovies passes sortType before sortField, the reverse of listFolder; each task's
        // constructor fixes its own order.
        handler.post(new ListMoviesTask(this, this, callback, server, key,
                posterSize, sortType, sortField, callback));
    }

    @Override
    public final void search(BackgroundTask<List<MediaFile>> callback,
            ServerInfo server, String key, String keyword) {
        handler.post(new ListSearchTask(this, this, callback, server, key,
                keyword, callback));
    }

    @Override
    public final void listNames(BackgroundTask<List<String>> callback, int type) {
        handler.post(new ListNamesTask(this, this, callback, type, callback));
    }

}
