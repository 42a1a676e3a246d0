package org.teleal.cling.android;

import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;

/**
 * Stand-in for Cling 1.0's Android configuration (Cling 1.0 is not served): jUPnP's default
 * configuration, on the Wi-Fi address alone, as Cling on Android uses the Wi-Fi interface. The
 * address may be a loopback one.
 */
public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration {

    final InetAddress wifiAddress;

    public AndroidUpnpServiceConfiguration(WifiManager wifiManager) {
        super(0, 0, false);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        try {
            wifiAddress = InetAddress.getByAddress(new byte[] {(byte) ip, (byte) (ip >> 8),
                (byte) (ip >> 16), (byte) (ip >> 24)});
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        return new WifiAddressFactory(streamListenPort, multicastResponsePort);
    }

    final class WifiAddressFactory extends NetworkAddressFactoryImpl {

        WifiAddressFactory(int streamListenPort, int multicastResponsePort) {
            super(streamListenPort, multicastResponsePort);
        }

        @Override
        protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
            return iface.isUp() && java.util.Collections.list(iface.getInetAddresses()).contains(wifiAddress);
        }

        @Override
        protected boolean isUsableAddress(NetworkInterface iface, InetAddress address) {
            return address.equals(wifiAddress);
        }
    }
}
