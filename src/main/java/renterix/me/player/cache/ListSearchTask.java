package renterix.me.player.cache;

import android.os.Bundle;

import java.util.List;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.MediaFile;
import renterix.me.player.model.ServerInfo;

/**
 * The movies (key "movie") or TV shows (key "tvshow") whose title holds keyword, without regard to
 * case, as ListMoviesTask lists them, in title order.
 */
final class ListSearchTask extends ManagerTask<List<MediaFile>> {
    final PlayManager manager;
    final ServerInfo server;
    final String key;
    final String keyword;
    final BackgroundTask resultCallback;

    ListSearchTask(PlayManager manager, TaskListener loader, BackgroundTask callback,
            ServerInfo server, String key, String keyword, BackgroundTask resultCallback) {
        super(loader, callback);
        this.manager = manager;
        this.server = server;
        this.key = key;
        this.keyword = keyword;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void execute() {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        resultCallback.result = ListMoviesTask.list(manager, server, key, args);
    }
}
