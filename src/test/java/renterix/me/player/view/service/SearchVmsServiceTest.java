/*
 * Tests SearchVmsService: finding VmsStandIn over SSDP on loopback, parsing server lines, adding
 * and removing servers through SsdpEventHandler, saving and updating the chosen server, and losing
 * the network. start sends an intent with the action and the server (extra "eta_vms_server")
 * straight to onStartCommand of the single service created for the test. It then idles the
 * service's looper so the action is handled before start returns. A null action is used when a
 * test only needs the created service for direct calls.
 */
package renterix.me.player.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import renterix.me.player.AppHost;
import renterix.me.player.VmsStandIn;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.RefreshEvent;

/**
 * Finding media servers over SSDP, and saving the one chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchVmsServiceTest {
    /**
     * Created once per test instance and destroyed after each test.
     */
    private final ServiceController<SearchVmsService> controller =
            Robolectric.buildService(SearchVmsService.class).create();

    @After
    public void tearDown() {
        controller.destroy();
    }

    private SearchVmsService start(String action, ServerInfo server) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchVmsService.class)
                .setAction(action).putExtra("eta_vms_server", server);
        SearchVmsService service = controller.get();
        service.onStartCommand(intent, 0, 1);
        shadowOf(service.looper).idle();
        return service;
    }

    @Test
    public void findsTheServerOnLoopback() throws Exception {
        try (VmsStandIn vms = new VmsStandIn("Living room")) {
            final AppHost host = new AppHost();
            final SearchVmsService service = start("action.find.vms", null);
            assertTrue(host.waitFor(() -> host.found(vms.uuid) != null));
            ServerInfo found = (ServerInfo) host.found(vms.uuid).getData();
            assertEquals(vms.uuid, found.getUuid());
            assertEquals(vms.name, found.getName());
            assertEquals(Integer.valueOf(vms.port), found.getPort());
            assertTrue(service.getServers().contains(found));
        }
    }

    @Test
    public void parsesPortDefaultsAndVersion() {
        SearchVmsService service = start(null, null);
        // Lines hold newline-separated fields; here the fourth, "8080", is the port and the
        // seventh, "version:2.1", gives version "2.1".
        ServerInfo full = service.parseVmsServer("A\nu1\n10.0.0.2\n8080\nt\nn\nversion:2.1");
        assertEquals(Integer.valueOf(8080), full.getPort());
        assertEquals("2.1", full.getVersion());
        // A fourth field that is not a number gives port 31080, while a missing fourth field gives
        // 0.
        assertEquals(Integer.valueOf(31080), service.parseVmsServer("A\nu1\n10.0.0.2\nport").getPort());
        assertEquals(Integer.valueOf(0), service.parseVmsServer("A\nu1\n10.0.0.2").getPort());
        // "version" without a colon leaves the version null, and a null line gives no server.
        assertNull(service.parseVmsServer("A\nu1\n10.0.0.2\n1\nt\nn\nversion").getVersion());
        assertNull(service.parseVmsServer(null));
    }

    @Test
    public void announcementsAddOnceAndRemove() throws Exception {
        SearchVmsService service = start(null, null);
        AppHost host = new AppHost();
        SsdpEventHandler handler = new SsdpEventHandler(service);
        String line = "A\nu1\n10.0.0.2\n8080\nt\nn\nversion:1";
        handler.OnAddService(line);
        // Adding the same line twice keeps one server, and removing it twice leaves none.
        handler.OnAddService(line);
        assertEquals(1, service.getServers().size());
        handler.OnRemoveService(line);
        handler.OnRemoveService(line);
        assertTrue(service.getServers().isEmpty());
        // Idles the main looper so posted events reach the host; only the first add and the first
        // remove produce one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, host.events.size());
        assertEquals("refresh.find.vmsserver", host.events.get(0).getAction());
        assertEquals("refresh.remote.vmsserver", host.events.get(1).getAction());
    }

    @Test
    public void saveSelectsAndRemembersTheServerAndUpdateRenamesIt() {
        ServerInfo chosen = new ServerInfo(null, "Den", null, null, "10.0.0.3", 31080, null, null,
                null, null, 0, "u3", "1");
        start("action.save.vms.server", chosen);
        ServerInfo session = AppSession.getInstance().getServer();
        assertEquals("u3", session.getUuid());
        // Saving sets the session server's type to "SelveVel" and gives it an id.
        assertEquals("SelveVel", session.getType());
        Context app = RuntimeEnvironment.getApplication();
        // The id is remembered in preferences; -1 would mean nothing was saved.
        int id = app.getSharedPreferences("renterix.me.pre", 0).getInt("renterix.me.last.server.id", -1);
        assertEquals(session.getId().intValue(), id);

        session.setName("Study");
        // The update looks the stored server up by id and renames it.
        start("action.update_vms_server", session);
        assertEquals("Study", ApiFactory.getServerManager(app).getById(id).getName());
    }

    @Test
    public void lostNetworkEmptiesTheServers() {
        SearchVmsService service = start(null, null);
        // A line with only four fields is enough to add a server, which the no-network event below
        // must clear.
        new SsdpEventHandler(service).OnAddService("A\nu1\n10.0.0.2\n8080");
        service.onResult(new RefreshEvent("resfresh.not.networK", null));
        shadowOf(service.looper).idle();
        assertTrue(service.getServers().isEmpty());
    }
}
