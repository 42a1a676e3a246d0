package renterix.me.player.view.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;
import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceId;
import org.teleal.cling.support.model.BrowseFlag;

import renterix.me.player.api.task.UpnpFileBrowse;

/**
 * The server folders screen's kept UPnP source: once BrowserUpnpService is bound and the source's
 * device (its UDN is the source's access path) is in the registry, its ContentDirectory is browsed
 * from the root; each folder's entries are posted under the fragment's key.
 */
final class UpnpFolderConnection extends DefaultRegistryListener implements ServiceConnection {
	final ServerFolderFragment fragment;
	AndroidUpnpService upnpService;
	private Service directory;

	UpnpFolderConnection(ServerFolderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		upnpService = (AndroidUpnpService) binder;
		upnpService.getRegistry().addListener(this);
		for (RemoteDevice device : upnpService.getRegistry().getRemoteDevices()) {
			remoteDeviceAdded(null, device);
		}
		upnpService.getControlPoint().search();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		upnpService = null;
	}

	@Override
	public final synchronized void remoteDeviceAdded(Registry registry, RemoteDevice device) {
		if (directory == null
				&& fragment.server.getAccessPath().equals(device.getIdentity().getUdn().getIdentifierString())) {
			directory = new Device(device).findService(new UDAServiceId("ContentDirectory"));
			browse("0");
		}
	}

	/**
	 * Lists the folder of that container id.
	 */
	final synchronized void browse(String containerId) {
		upnpService.getControlPoint().execute(new UpnpFileBrowse(fragment.server, directory, containerId,
				BrowseFlag.DIRECT_CHILDREN, ServerFolderFragment.UPNP_FILES));
	}
}
