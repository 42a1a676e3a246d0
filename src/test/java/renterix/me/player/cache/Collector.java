/*
 * Runs each posted runnable and each finished task at once on the calling thread, and puts every
 * error from postError or handleError into one list that the tests check.
 */
package renterix.me.player.cache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.manager.BackgroundTask;

/**
 * A controller that runs each result on the manager's thread and keeps the errors.
 */
final class Collector implements MessageCallback {
    /**
     * Copy-on-write, since manager threads add to it while the test thread reads it.
     */
    final List<Exception> errors = new CopyOnWriteArrayList<Exception>();

    @Override
    public void postError(Exception e) {
        errors.add(e);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        runnable.run();
    }

    @Override
    public void handleResult(BackgroundTask<?> task) {
        task.run();
    }

    @Override
    public void handleError(Exception e) {
        errors.add(e);
    }
}
