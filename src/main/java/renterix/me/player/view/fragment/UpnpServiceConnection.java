package renterix.me.player.view.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.jupnp.model.meta.RemoteDevice;
import org.teleal.cling.android.AndroidUpnpService;

/**
 * Once BrowserUpnpService is bound, the fragment lists the media servers already known and hears
 * of those that come and go.
 */
final class UpnpServiceConnection implements ServiceConnection {
	final UPnPFragment fragment;

	UpnpServiceConnection(UPnPFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		fragment.upnpService = (AndroidUpnpService) binder;
		fragment.upnpService.getRegistry().addListener(fragment.registryListener);
		for (RemoteDevice device : fragment.upnpService.getRegistry().getRemoteDevices()) {
			fragment.registryListener.remoteDeviceAdded(null, device);
		}
		fragment.upnpService.getControlPoint().search();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		fragment.upnpService = null;
	}
}
