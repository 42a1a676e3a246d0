package renterix.me.player.cache;

import android.app.Activity;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.task.TaskRunner;

/**
 * The server page's task runner: its own manager on the server tasks' thread, so that the server
 * form, which shares ServerServiceFactory's manager, neither takes nor drops the page's results.
 */
public final class TaskRunnerFactory {

    private TaskRunnerFactory() {
    }

    public static TaskRunner create(Activity activity, MessageCallback controller) {
        ServerTaskManager runner = new ServerTaskManager(activity.getApplicationContext());
        runner.setHandler(ServerServiceFactory.getHandler(activity));
        runner.setController(controller);
        return runner;
    }
}
