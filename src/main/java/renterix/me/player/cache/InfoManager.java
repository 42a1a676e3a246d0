/*
 * Manager for server metadata requests; its work runs on InfoManagerThread's looper. Each method
 * posts a task that gets this manager as its TaskListener and the same callback twice: once as the
 * task's callback and once as the object that receives the result.
 */
package renterix.me.player.cache;

import android.content.Context;

import jsonrpc.api.call.JSONRPC;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.MetaManager;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.model.ServerInfo;

public final class InfoManager extends AbstractManager implements MetaManager,
        TaskListener {

    public InfoManager(Context context) {
        super(context);
    }

    @Override
    public final void requestServerCount(BackgroundTask<Integer> callback,
            ServerInfo server) {
        // ServerCountTask takes the server last, while the other two tasks take it before the
        // result callback.
        handler.post(new ServerCountTask(this, this, callback, callback, server));
    }

    @Override
    public final void checkServer(BackgroundTask<Boolean> callback, ServerInfo server) {
        handler.post(new ServerCheckTask(this, this, callback, server, callback));
    }

    @Override
    public final void requestServerUuid(BackgroundTask<JSONRPC.ServerUUID> callback,
            ServerInfo server) {
        handler.post(new ServerUuidTask(this, this, callback, server, callback));
    }
}
