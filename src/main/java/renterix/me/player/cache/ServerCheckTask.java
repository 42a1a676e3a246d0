package renterix.me.player.cache;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.ServerInfo;

/**
 * Stores whether the server answers (its JSONRPC.ServerUUID) as a Boolean in the result callback.
 * No answer is the result FALSE, not an error.
 */
final class ServerCheckTask extends ManagerTask<Boolean> {
    final InfoManager manager;
    final ServerInfo server;
    final BackgroundTask resultCallback;

    ServerCheckTask(InfoManager manager, TaskListener loader, BackgroundTask callback,
            ServerInfo server, BackgroundTask resultCallback) {
        super(loader, callback);
        this.manager = manager;
        this.server = server;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void execute() {
        // A null listener: MetaApi reports no failure, which is the answer here.
        resultCallback.result = Boolean.valueOf(manager.getMetaApi().getServerUuid(null, server) != null);
    }
}
