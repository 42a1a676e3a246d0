/*
 * Runs HeartbeatManager against VmsStandIn processes: start logs in, and the test waits through
 * AppHost.waitFor until connected is true. The first test checks that the session's client id gets
 * pong from the heartbeat and gets null once stop has logged out. The second logs the client out
 * behind the manager's back and waits for a fresh login with a new client id.
 */
package renterix.me.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.me.player.AppHost;
import renterix.me.player.VmsStandIn;
import renterix.me.player.api.VmsApi;
import renterix.me.player.api.client.ApiClient;
import renterix.me.player.model.ServerInfo;

/**
 * The session with a media server: login, heartbeat, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatManagerTest {

    @Test
    public void logsInKeepsTheSessionAndLogsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final HeartbeatManager manager = new HeartbeatManager();
        final AppHost host = new AppHost();
        try (VmsStandIn vms = new VmsStandIn("Office")) {
            ServerInfo server = vms.server();
            manager.start(server, app);
            assertTrue(host.waitFor(() -> manager.connected));
            String clientId = manager.clientId;
            VmsApi api = ApiClient.get(app);
            assertEquals("pong", api.heartbeat(server, clientId));

            manager.stop(server, app);
            // stop has cleared loggedIn by the time it returns.
            assertFalse(manager.loggedIn);
            assertNull(api.heartbeat(server, clientId));
        }
    }

    @Test
    public void logsInAgainWhenTheServerForgetsTheSession() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final HeartbeatManager manager = new HeartbeatManager();
        final AppHost host = new AppHost();
        try (VmsStandIn vms = new VmsStandIn("Attic")) {
            ServerInfo server = vms.server();
            manager.start(server, app);
            assertTrue(host.waitFor(() -> manager.connected));
            final String forgotten = manager.clientId;
            // Logging out straight through the API makes the server drop the session while the
            // manager still holds that id.
            ApiClient.get(app).logout(server, forgotten);
            assertTrue(host.waitFor(() -> manager.connected && !forgotten.equals(manager.clientId)));
            manager.stop(server, app);
        }
    }
}
