/*
 * Owns the single Looper thread that runs InfoManager's tasks. getManager stores the context and
 * starts the thread on first use, waiting until run has made the Handler. It then sets the
 * caller's controller on the shared manager and returns that manager.
 */
package renterix.me.player.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import renterix.me.player.api.controller.MessageCallback;

public final class InfoManagerThread extends Thread {

    /**
     * Must be set before the first getInstance, because the manager field initializer reads it
     * while the thread object is constructed. Later contexts never reach an existing manager.
     */
    private static Context context = null;

    private static InfoManagerThread instance;

    private volatile Handler handler;

    private final InfoManager manager = new InfoManager(context);

    private InfoManagerThread() {
        super("InfoManagerThread");
    }

    private static synchronized InfoManagerThread getInstance() {
        if (InfoManagerThread.instance == null) {
            instance = new InfoManagerThread();
            instance.start();
            // Polls every 50 ms until run publishes the volatile handler; interrupts are ignored.
            while (instance.handler == null) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }
        }
        return instance;
    }

    @Override
    public final void run() {
        super.run();
        Looper.prepare();
        handler = new Handler();
        manager.setHandler(handler);
        Looper.loop();
    }

    public static InfoManager getManager(Context context,
            MessageCallback controller) {
        InfoManagerThread.context = context;
        final InfoManagerThread thread = InfoManagerThread.getInstance();
        final InfoManager loader = thread.manager;
        // Each call replaces the controller, so results go to whoever called getManager last.
        loader.setController(controller);
        return loader;
    }

    public static synchronized void shutdown() {
        if (instance != null && instance.handler != null) {
            // Quitting drops tasks not yet run; the next getManager then builds a new thread and a
            // new manager.
            instance.handler.getLooper().quit();
            instance = null;
        }
    }

}
