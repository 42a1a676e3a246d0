package renterix.me.player.cache;

import renterix.me.player.api.ServerManager;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.exception.ServerException;
import renterix.me.player.model.ServerInfo;

/**
 * Stores a server in the shareserver table, over the row of the same type and address, and gives
 * the stored server, with its id. To connect,
 * the server must first answer with its uuid, which is kept.
 */
final class ServerSaveTask extends ManagerTask<ServerInfo> {
    final ServerTaskManager manager;
    final ServerInfo server;
    final boolean connect;

    ServerSaveTask(ServerTaskManager manager, BackgroundTask<ServerInfo> callback, ServerInfo server,
            boolean connect) {
        super(manager, callback);
        this.manager = manager;
        this.server = server;
        this.connect = connect;
    }

    @Override
    public final void execute() throws Exception {
        if (connect) {
            jsonrpc.api.call.JSONRPC.ServerUUID answer = manager.getMetaApi().getServerUuid(null, server);
            if (answer == null || answer.uuid == null) {
                throw new ServerException("no answer from " + server);
            }
            server.setUuid(answer.uuid);
        }
        if (server.getType() == null) {
            server.setType("SelveVel");
        }
        ServerManager store = new ServerManager(manager.getContext());
        // The row of the same type and address keeps its id and takes the server's values.
        ServerInfo saved = server.getId() != null ? server : new ServerInfo(store.find(server).getId(),
                server.getName(), server.getUsername(), server.getPassword(), server.getHost(),
                server.getPort(), server.getDomain(), server.getType(), server.getAccessPath(),
                server.getCode(), server.getBackupAuto(), server.getUuid(), server.getVersion());
        store.save(saved);
        callback.result = saved;
    }
}
