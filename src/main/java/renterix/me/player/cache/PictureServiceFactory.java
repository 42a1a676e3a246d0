package renterix.me.player.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.service.FilterService;
import renterix.me.player.api.service.PictureService;

/**
 * One looper thread per process runs the picture and filter requests, as PlayManagerThread does
 * for PlayManager's.
 */
public final class PictureServiceFactory extends Thread {

    private static PictureServiceFactory instance;

    private volatile Handler handler;

    private final PictureManager manager;

    private PictureServiceFactory(Context context) {
        super("PictureServiceFactory");
        manager = new PictureManager(context.getApplicationContext());
    }

    private static synchronized PictureManager getManager(Context context,
            MessageCallback controller) {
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
        // The latest caller receives the results of the tasks still pending.
        instance.manager.setController(controller);
        return instance.manager;
    }

    @Override
    public final void run() {
        Looper.prepare();
        Handler looperHandler = new Handler();
        manager.setHandler(looperHandler);
        handler = looperHandler;
        Looper.loop();
    }

    public static PictureService getPictureService(Context context, MessageCallback controller) {
        return getManager(context, controller);
    }

    public static FilterService getFilterService(Context context, MessageCallback controller) {
        return getManager(context, controller);
    }
}
