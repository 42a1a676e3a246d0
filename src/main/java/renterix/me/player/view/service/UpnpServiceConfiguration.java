/*
 * Android UPnP configuration for BrowserUpnpService that narrows Cling to ContentDirectory
 * services and sets the registry maintenance period.
 */
package renterix.me.player.view.service;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.model.types.UDAServiceType;

final class UpnpServiceConfiguration extends AndroidUpnpServiceConfiguration
{
	final BrowserUpnpService service;

	UpnpServiceConfiguration(BrowserUpnpService service, WifiManager wifiManager)
	{
		super(wifiManager);
		this.service = service;
	}

	public final int getRegistryMaintenanceIntervalMillis()
	{
		// Cling runs its registry maintenance every 7000 ms.
		return 7000;
	}

	public final ServiceType[] getExclusiveServiceTypes()
	{
		return new ServiceType[] { new UDAServiceType("ContentDirectory") };
	}
}
