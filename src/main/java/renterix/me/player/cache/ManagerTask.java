package renterix.me.player.cache;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;

/**
 * One request run on a manager's thread: execute stores the result in the callback, which then
 * goes to the listener; an exception goes to the listener instead.
 */
abstract class ManagerTask<T> implements Runnable {
    final TaskListener listener;
    final BackgroundTask<T> callback;

    ManagerTask(TaskListener listener, BackgroundTask<T> callback) {
        this.listener = listener;
        this.callback = callback;
    }

    public abstract void execute() throws Exception;

    @Override
    public final void run() {
        try {
            execute();
            listener.onFinish(callback);
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
