package renterix.me.player.cache;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.ListModel;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.ServerItem;

/**
 * Lists the session server's folder key through DownloadApi, in file order. A failed listing has
 * been reported to the listener and gives an empty list.
 */
final class ServerListTask extends ManagerTask<List<ServerItem>> {
    final PlayManager manager;
    final String key;
    final BackgroundTask resultCallback;

    ServerListTask(PlayManager manager, TaskListener loader, BackgroundTask callback,
            String key, BackgroundTask resultCallback) {
        super(loader, callback);
        this.manager = manager;
        this.key = key;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void execute() {
        List<ServerItem> items = manager.getDownloadApi().listFiles(manager, 0, key,
                new ListModel.Sort(false, "file", "ascending"));
        resultCallback.result = items == null ? new ArrayList<ServerItem>() : items;
    }
}
