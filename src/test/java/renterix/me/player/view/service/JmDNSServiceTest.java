package renterix.me.player.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

import renterix.me.player.AppHost;
import renterix.me.player.VmsStandIn;
import renterix.me.player.model.ServerInfo;

/**
 * Finding media servers over mDNS on the Wi-Fi address.
 */
@RunWith(RobolectricTestRunner.class)
public class JmDNSServiceTest {

    @Test
    public void findsTheServerAndLosesItWithTheNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName(VmsStandIn.LOOPBACK));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        try (VmsStandIn vms = new VmsStandIn("Kitchen")) {
            ServiceController<JmDNSService> controller =
                    Robolectric.buildService(JmDNSService.class).create();
            final JmDNSService service = controller.get();
            final AppHost host = new AppHost();
            Intent find = new Intent(app, JmDNSService.class).setAction("action.find.vms");
            service.onStartCommand(find, 0, 1);
            if (!host.waitFor(() -> host.found(vms.uuid) != null)) {
                // JmDNS 3.4.1 now and then leaves a service it added unresolved for the listener;
                // a search started again gets it from JmDNS's cache.
                service.onStartCommand(new Intent(app, JmDNSService.class).setAction("action.close.vms"), 0, 2);
                // The retry closes and finds again with new start ids 2 and 3 before the second
                // and final wait.
                service.onStartCommand(find, 0, 3);
                assertTrue(host.waitFor(() -> host.found(vms.uuid) != null));
            }
            ServerInfo found = (ServerInfo) host.found(vms.uuid).getData();
            assertEquals(vms.uuid, found.getUuid());
            assertEquals(Integer.valueOf(vms.port), found.getPort());

            // Resolved again, as on an update, the server kept is not announced again.
            service.vmsListener.serviceResolved(new javax.jmdns.impl.ServiceEventImpl(
                    (javax.jmdns.impl.JmDNSImpl) service.jmdns,
                    "_vdmserver-jsonrpc-h._tcp.local.", found.getName(), null));
            // Idles the main looper so any announcement posted by the listener reaches the host
            // before the events are counted.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            int announced = 0;
            for (renterix.me.player.util.RefreshEvent event : host.events) {
                if ("refresh.find.vmsserver".equals(event.getAction()) && found.equals(event.getData())) {
                    announced++;
                }
            }
            // Exactly one announcement of this server, from the first discovery.
            assertEquals(1, announced);

            service.onStartCommand(new Intent(app, JmDNSService.class).setAction("action.close.vms"), 0, 2);
            // The no-network event goes straight to onResult; idling the service's looper then
            // runs its handling before the list is checked.
            service.onResult(new renterix.me.player.util.RefreshEvent("resfresh.not.networK", null));
            shadowOf(service.looper).idle();
            assertTrue(service.getServers().isEmpty());
            controller.destroy();
        }
    }
}
