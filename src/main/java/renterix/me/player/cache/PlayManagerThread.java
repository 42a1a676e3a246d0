/*
 * Owns the single Looper thread that runs PlayManager's tasks. getManager starts it on first use,
 * waits for its Handler, sets the caller's controller on the shared manager and returns that
 * manager.
 */
package renterix.me.player.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import renterix.me.player.api.controller.MessageCallback;

public final class PlayManagerThread extends Thread {

    /**
     * Must be set before the first getInstance, because the manager field initializer reads it
     * during construction; later contexts never reach an existing manager.
     */
    private static Context context = null;

    private static PlayManagerThread instance;

    private volatile Handler handler;

    private final PlayManager manager = new PlayManager(context);

    private PlayManagerThread() {
        super("PlayManagerThread");
    }

    private static synchronized PlayManagerThread getInstance() {
        if (PlayManagerThread.instance == null) {
            instance = new PlayManagerThread();
            instance.start();
            // Sleeps in 50 ms steps until run publishes the volatile handler, ignoring interrupts.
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

    public static PlayManager getManager(Context context,
            MessageCallback controller) {
        PlayManagerThread.context = context;
        final PlayManagerThread thread = PlayManagerThread.getInstance();
        final PlayManager loader = thread.manager;
        // The last caller's controller receives every result and error.
        loader.setController(controller);
        return loader;
    }

    public static synchronized void shutdown() {
        if (instance != null && instance.handler != null) {
            instance.handler.getLooper().quit();
            instance = null;
        }
    }

}
