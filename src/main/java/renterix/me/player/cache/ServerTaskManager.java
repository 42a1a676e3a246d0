/*
 * Turns each server request into a task and posts it to the handler, so the requests run one by
 * one, in posting order, on the looper thread that owns that handler, and no method here waits for
 * a result. connect, save, selectServer and addServer all post a ServerSaveTask, and only connect
 * first asks the server for its uuid. loadServers posts a ServerLoadTask and removeServer a
 * ServerRemoveTask. register and setListener both just replace the controller. The handler is set
 * by ServerServiceFactory's thread or by TaskRunnerFactory.
 */
package renterix.me.player.cache;

import android.content.Context;

import java.util.List;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.service.ServerService;
import renterix.me.player.api.task.TaskRunner;
import renterix.me.player.model.ServerInfo;

/**
 * Server tasks posted on ServerServiceFactory's thread: connect, store and list servers.
 */
public final class ServerTaskManager extends AbstractManager implements TaskRunner, ServerService {

    public ServerTaskManager(Context context) {
        super(context);
    }

    @Override
    public final void execute(BackgroundTask<Boolean> task, String clientName) {
        // The task is posted as it is, and clientName is not read.
        handler.post(task);
    }

    @Override
    public final void connect(BackgroundTask<ServerInfo> callback, ServerInfo server) {
        handler.post(new ServerSaveTask(this, callback, server, true));
    }

    @Override
    public final void save(BackgroundTask<ServerInfo> callback, ServerInfo server) {
        handler.post(new ServerSaveTask(this, callback, server, false));
    }

    @Override
    public final void register(MessageCallback controller) {
        setController(controller);
    }

    @Override
    public final void loadServers(BackgroundTask<List<ServerInfo>> callback, String type) {
        handler.post(new ServerLoadTask(this, callback, type));
    }

    @Override
    public final void selectServer(BackgroundTask<ServerInfo> callback, ServerInfo server) {
        // Selecting stores the server just as save does, without asking it for its uuid.
        handler.post(new ServerSaveTask(this, callback, server, false));
    }

    @Override
    public final void addServer(BackgroundTask<ServerInfo> callback, ServerInfo server) {
        handler.post(new ServerSaveTask(this, callback, server, false));
    }

    @Override
    public final void removeServer(BackgroundTask<Boolean> callback, ServerInfo server) {
        handler.post(new ServerRemoveTask(this, callback, server));
    }

    @Override
    public final void setListener(MessageCallback controller) {
        setController(controller);
    }

    final Context getContext() {
        // getServerService may replace this context, and tasks read it when they run, not when
        // they are posted.
        return context;
    }
}
