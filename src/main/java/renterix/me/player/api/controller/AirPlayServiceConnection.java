package renterix.me.player.api.controller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;

import cn.goland.network.model.DeviceInfo;
import renterix.me.player.view.service.JmDNSBinder;

/**
 * Takes the bound JmDNSService, starts its AirPlay discovery and lists the receivers it already
 * knows; the later ones come as events.
 */
final class AirPlayServiceConnection implements ServiceConnection {
	final ActionBarController controller;

	AirPlayServiceConnection(ActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		controller.mDnsService = ((JmDNSBinder) binder).getService();
		controller.serviceBound = true;
		controller.mDnsService.startDiscovery();
		for (DeviceInfo device : new ArrayList<DeviceInfo>(controller.mDnsService.devices)) {
			controller.addSource(device);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		controller.mDnsService = null;
	}
}
