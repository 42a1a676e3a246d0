package renterix.me.player.cache;

import android.os.Handler;
import android.os.Looper;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.manager.BackgroundTask;

/**
 * A looper thread whose handler runs the image work, and the shared memory cache's entry points.
 */
public abstract class MemoryCache extends Thread {

    /** Null until run() has prepared the looper. */
    protected volatile Handler handler;

    protected MemoryCache(String name) {
        super(name);
    }

    @Override
    public final void run() {
        Looper.prepare();
        handler = new Handler();
        Looper.loop();
    }

    /**
     * Polls every 50 ms until the thread's handler exists, blocking the caller until then.
     */
    static void waitUntilReady(MemoryCache thread) {
        while (thread.handler == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Hands the finished callback to the controller; with no controller or no callback nothing is
     * delivered.
     */
    static void deliverResult(MessageCallback controller, BackgroundTask<?> callback) {
        if (controller != null && callback != null) {
            controller.handleResult(callback);
        }
    }

    /**
     * Drops every bitmap held in memory; the disk cache stays.
     */
    public static void clear() {
        MemoryBitmapCache.clear();
    }

}
