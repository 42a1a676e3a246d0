package renterix.me.player.cache;

import android.app.Activity;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.task.TaskRunner;

/**
 * The server page's task runner: the server tasks' thread.
 */
public final class TaskRunnerFactory {

    private TaskRunnerFactory() {
    }

    public static TaskRunner create(Activity activity, MessageCallback controller) {
        return ServerServiceFactory.getServerService(activity, controller);
    }
}
