package renterix.me.player.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import renterix.me.player.api.controller.MessageCallback;

/**
 * One looper thread per process runs the server tasks of the server page and the server form.
 */
public final class ServerServiceFactory extends Thread {

    private static ServerServiceFactory instance;

    private Handler handler;

    private final ServerTaskManager manager;

    private ServerServiceFactory(Context context) {
        super("ServerServiceThread");
        manager = new ServerTaskManager(context.getApplicationContext());
    }

    private static synchronized ServerServiceFactory getInstance(Context context) {
        // A thread whose looper was quit has ended and is started anew.
        if (instance == null || !instance.isAlive()) {
            instance = new ServerServiceFactory(context);
            instance.start();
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
        Looper.prepare();
        handler = new Handler();
        manager.setHandler(handler);
        Looper.loop();
    }

    /**
     * The server tasks' thread, for a manager of its own.
     */
    static Handler getHandler(Context context) {
        return getInstance(context).handler;
    }

    /**
     * The controller given last receives the results of the tasks still pending; the tasks use the
     * application of the context given last.
     */
    public static ServerTaskManager getServerService(Context context, MessageCallback controller) {
        ServerTaskManager service = getInstance(context).manager;
        service.context = context.getApplicationContext();
        service.setController(controller);
        return service;
    }
}
