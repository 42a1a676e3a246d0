/*
 * Lists the stored servers of one type on the server tasks' thread and hands the list back through
 * the callback's result field.
 */
package renterix.me.player.cache;

import java.util.List;

import renterix.me.player.api.ServerManager;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;

/**
 * Reads the stored servers of one type.
 */
final class ServerLoadTask extends ManagerTask<List<ServerInfo>> {
    final ServerTaskManager manager;
    final String type;

    ServerLoadTask(ServerTaskManager manager, BackgroundTask<List<ServerInfo>> callback, String type) {
        super(manager, callback);
        this.manager = manager;
        this.type = type;
    }

    @Override
    public final void execute() {
        // The store is built from the manager's context at run time, so a context set later by
        // getServerService applies to tasks still queued.
        callback.result = new ServerManager(manager.getContext()).list(type);
    }
}
