package renterix.me.player.cache;

import renterix.me.player.api.ServerManager;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;

/**
 * Removes a stored server: a UPnP one by its UDN, kept as its access path, any other by its id; a
 * server as discovery made it, without id, is a VMS server whose row of the same address goes.
 */
final class ServerRemoveTask extends ManagerTask<Boolean> {
    final ServerTaskManager manager;
    final ServerInfo server;

    ServerRemoveTask(ServerTaskManager manager, BackgroundTask<Boolean> callback, ServerInfo server) {
        super(manager, callback);
        this.manager = manager;
        this.server = server;
    }

    @Override
    public final void execute() {
        ServerManager store = new ServerManager(manager.getContext());
        if ("upnp".equals(server.getType())) {
            store.remove(server.getAccessPath());
        } else {
            if (server.getType() == null) {
                server.setType("SelveVel");
            }
            store.delete(server.getId() != null ? server : store.find(server));
        }
        callback.result = Boolean.TRUE;
    }
}
