package renterix.me.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;

/**
 * Plays the part of the system for a test: starts the services the app asks for, runs the main
 * looper with the clock, and collects the app's events.
 */
public final class AppHost implements ResultListener, AutoCloseable {
    public final List<RefreshEvent> events = new ArrayList<RefreshEvent>();
    private final Map<String, ServiceController<? extends Service>> services =
            new HashMap<String, ServiceController<? extends Service>>();

    public AppHost() {
        SelvevelApplication.getInstance().addListener(this);
    }

    @Override
    public void onResult(RefreshEvent event) {
        events.add(event);
    }

    public RefreshEvent first(String action) {
        for (RefreshEvent event : events) {
            if (action.equals(event.getAction())) {
                return event;
            }
        }
        return null;
    }

    /**
     * The first event telling that the server with the uuid was found, or null; other servers on
     * the same network, such as other test runs' stand-ins, are passed over.
     */
    public RefreshEvent found(String uuid) {
        for (RefreshEvent event : events) {
            if ("refresh.find.vmsserver".equals(event.getAction())
                    && uuid.equals(((renterix.me.player.model.ServerInfo) event.getData()).getUuid())) {
                return event;
            }
        }
        return null;
    }

    /**
     * Creates each service the app started, once, and hands it the intent.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deliverServiceStarts() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService((Class) Class.forName(name)).create();
                services.put(name, controller);
            }
            controller.get().onStartCommand(intent, 0, 1);
        }
    }

    /**
     * Lets the app bind the service: it is created once, like a started one, and hands out its
     * binder.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void allowBinding(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        if (controller == null) {
            controller = Robolectric.buildService((Class) type).create();
            services.put(type.getName(), controller);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), controller.get().onBind(intent));
    }

    /**
     * Runs the app, its clock going with real time, until the condition holds, for at most twenty
     * seconds.
     */
    public boolean runUntil(Callable<Boolean> condition) throws Exception {
        return run(condition, Duration.ofMillis(50));
    }

    /**
     * The same with the app's clock stopped, for what must come before any timeout of the app.
     */
    public boolean waitFor(Callable<Boolean> condition) throws Exception {
        return run(condition, Duration.ZERO);
    }

    private boolean run(Callable<Boolean> condition, Duration tick) throws Exception {
        for (int i = 0; i < 400; i++) {
            deliverServiceStarts();
            shadowOf(Looper.getMainLooper()).idleFor(tick);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The window gives the view its surface, as a device does once the view shows.
     */
    public static void createSurface(android.view.SurfaceView view) {
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * An opaque activity over the player, as on a device: the player paused and stopped, and the
     * view's surface destroyed.
     */
    public static void cover(org.robolectric.android.controller.ActivityController<?> player,
            android.view.SurfaceView view) {
        player.pause().stop();
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
    }

    /**
     * The activity over it gone: the surface created again, the player started and resumed.
     */
    public static void uncover(org.robolectric.android.controller.ActivityController<?> player,
            android.view.SurfaceView view) {
        createSurface(view);
        player.restart().resume();
    }

    @Override
    public void close() {
        SelvevelApplication.getInstance().removeListener(this);
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        // The services' own threads finish their work, such as closing the network, before the
        // next test.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
    }
}
