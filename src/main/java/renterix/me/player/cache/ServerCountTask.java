package renterix.me.player.cache;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.ServerInfo;

/**
 * Stores the server's number of movies plus TV shows from VideoApi, null when the call failed (the
 * failure has been reported to the listener), in the result callback.
 */
final class ServerCountTask extends ManagerTask<Integer> {
    final InfoManager manager;
    final BackgroundTask resultCallback;
    final ServerInfo server;

    ServerCountTask(InfoManager manager, TaskListener loader, BackgroundTask callback,
            BackgroundTask resultCallback, ServerInfo server) {
        super(loader, callback);
        this.manager = manager;
        this.resultCallback = resultCallback;
        this.server = server;
    }

    @Override
    public final void execute() {
        resultCallback.result = manager.getVideoApi().getCount(manager, server);
    }
}
