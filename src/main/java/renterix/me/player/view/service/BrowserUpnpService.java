package renterix.me.player.view.service;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.android.AndroidUpnpServiceImpl;

public class BrowserUpnpService extends AndroidUpnpServiceImpl {
	/**
	 * Replaces the default Cling configuration with UpnpServiceConfiguration, built from this
	 * service and the Wi-Fi manager.
	 */
	@Override
	protected AndroidUpnpServiceConfiguration createConfiguration(
			WifiManager wifiManager) {
		return new UpnpServiceConfiguration(this, wifiManager);
	}
}
