/*
 * Launches SplashActivity with a last server saved in preferences and checks which server it opens
 * MainActivity with. The first test uses a VmsStandIn found on loopback; the others feed found
 * servers straight to onResult and match by address or fall back on the timeout. saveLast stores a
 * server through the server manager and writes the id of the record it gets back under the
 * last-server key. The tests then advance the main looper's clock by hand to cross the splash's
 * wait.
 */
package renterix.me.player.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.me.player.AppHost;
import renterix.me.player.VmsStandIn;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.SortSettings;

/**
 * The splash connects to the last server when it shows up, else forwards on its timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static ServerInfo server(String name, String ip, String uuid) {
        // Port 31080 and type SelveVel are fixed; only name, address and uuid differ between the
        // servers built here.
        return new ServerInfo(null, name, null, null, ip, 31080, null, "SelveVel", null, null, 0,
                uuid, "1");
    }

    private void saveLast(ServerInfo server) {
        // Gives servers from vms.server() the same type as those built by server().
        server.setType("SelveVel");
        ServerInfo saved = ApiFactory.getServerManager(app).find(server);
        // commit() writes synchronously, so the splash reads this id when it starts.
        app.getSharedPreferences("renterix.me.pre", 0).edit()
                .putInt("renterix.me.last.server.id", saved.getId()).commit();
    }

    private String saved(int id) {
        ServerInfo server = ApiFactory.getServerManager(app).getById(id);
        // Gives null when no record has the id, which keeps a runUntil on the name polling.
        return server == null ? null : server.getName();
    }

    /**
     * The splash once its last server is loaded and its search started.
     */
    private SplashActivity launch(AppHost host) throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(host.waitFor(() -> splash.searchStartTime != 0));
        return splash;
    }

    private Intent opened(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void connectsToTheLastServerFoundOnLoopback() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("last.sort.movie", 2).commit();
        try (VmsStandIn vms = new VmsStandIn("Renamed server"); AppHost host = new AppHost()) {
            ServerInfo last = vms.server();
            // The saved record holds Old name while the server announces Renamed server; the last
            // check waits for the record to take the announced name.
            last.setName("Old name");
            saveLast(last);
            final SplashActivity splash = launch(host);
            assertTrue(host.waitFor(() -> !splash.foundServers.isEmpty()));
            assertTrue(host.runUntil(() -> splash.isFinishing()));
            assertEquals(MainActivity.class.getName(), opened(splash).getComponent().getClassName());
            ServerInfo session = AppSession.getInstance().getServer();
            assertEquals(vms.uuid, session.getUuid());
            assertEquals(1, AppSession.getInstance().getSelectedIndex());
            assertEquals(2, SortSettings.getInstance().getMovieSort().getInt("sort"));
            assertTrue(host.runUntil(() -> "Renamed server".equals(saved(session.getId()))));
        }
    }

    @Test
    public void matchByAddressWaitsOutThreeSeconds() throws Exception {
        saveLast(server("Den", "127.0.0.7", null));
        try (AppHost host = new AppHost()) {
            SplashActivity splash = launch(host);
            splash.onResult(new RefreshEvent("refresh.find.vmsserver", server("Den", "127.0.0.7", "u7")));
            // At 2800 ms nothing has started, and by 3100 ms the main screen has, so the connect
            // by address waits between those two marks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
            assertNull(opened(splash));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertNotNull(opened(splash));
            assertEquals("127.0.0.7", AppSession.getInstance().getServer().getIp());
        }
    }

    @Test
    public void timeoutSavesTheFirstServerFoundWhenNoneMatches() throws Exception {
        // The saved uuid u7 and address .7 both differ from the found server's u8 and .8, so
        // nothing matches.
        saveLast(server("Den", "127.0.0.7", "u7"));
        try (AppHost host = new AppHost()) {
            SplashActivity splash = launch(host);
            ServerInfo other = server("Hall", "127.0.0.8", "u8");
            splash.onResult(new RefreshEvent("refresh.find.vmsserver", other));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            assertNotNull(opened(splash));
            assertEquals("u8", AppSession.getInstance().getServer().getUuid());
            // Gives -1 when no id is stored; saved then finds no record and returns null, so the
            // poll goes on until Hall is saved under the last-server key.
            assertTrue(host.runUntil(() -> "Hall".equals(saved(app.getSharedPreferences(
                    "renterix.me.pre", 0).getInt("renterix.me.last.server.id", -1)))));
        }
    }
}
