/*
 * Posted by InfoManager; execute asks MetaApi for the server's UUID, passing the manager along,
 * and stores the reply in resultCallback.result, which is the same object InfoManager also
 * supplied as the callback.
 */
package renterix.me.player.cache;

import jsonrpc.api.call.JSONRPC;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.ServerInfo;

final class ServerUuidTask extends ManagerTask<JSONRPC.ServerUUID> {
    final InfoManager manager;
    final ServerInfo server;
    final BackgroundTask resultCallback;

    ServerUuidTask(InfoManager manager, TaskListener loader,
            BackgroundTask callback, ServerInfo server,
            BackgroundTask resultCallback) {
        super(loader, callback);
        this.manager = manager;
        this.server = server;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void execute() {
        resultCallback.result = manager.getMetaApi().getServerUuid(manager, server);
    }

}
