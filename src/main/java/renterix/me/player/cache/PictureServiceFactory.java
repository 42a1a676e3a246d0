package renterix.me.player.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.service.FilterService;
import renterix.me.player.api.service.PictureService;

/**
 * One looper thread per process runs the picture and filter requests, as PlayManagerThread does
 * for PlayManager's; the two services have their own managers, so each keeps its own listener.
 */
public final class PictureServiceFactory extends Thread {

    private static PictureServiceFactory instance;

    private volatile Handler handler;

    private final PictureManager manager;

    private final PictureManager filterManager;

    private PictureServiceFactory(Context context) {
        super("PictureServiceFactory");
        manager = new PictureManager(context.getApplicationContext());
        filterManager = new PictureManager(context.getApplicationContext());
    }

    private static synchronized PictureManager getManager(Context context,
            MessageCallback controller, boolean filter) {
        if (instance == null) {
            instance = new PictureServiceFactory(context);
            instance.start();
            while (instance.handler == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }
        }
        // The latest caller of each service receives the results of its tasks still pending.
        PictureManager service = filter ? instance.filterManager : instance.manager;
        service.setController(controller);
        return service;
    }

    @Override
    public final void run() {
        Looper.prepare();
        Handler looperHandler = new Handler();
        manager.setHandler(looperHandler);
        filterManager.setHandler(looperHandler);
        handler = looperHandler;
        Looper.loop();
    }

    public static PictureService getPictureService(Context context, MessageCallback controller) {
        return getManager(context, controller, false);
    }

    public static FilterService getFilterService(Context context, MessageCallback controller) {
        return getManager(context, controller, true);
    }
}
