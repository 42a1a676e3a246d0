/*
 * Turns UPnP registry callbacks into edits of the fragment's device list. A remote device that
 * offers a ContentDirectory service is added as a UpnpDeviceInfo, and a removed device is dropped
 * by its UDN. Registry callbacks may arrive off the main thread, so both edits are posted to a
 * main-looper Handler, where the duplicate check and the adapter refresh also run.
 */
package renterix.me.player.view.fragment;

import android.os.Handler;
import android.os.Looper;

import java.net.URL;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;
import org.teleal.cling.model.meta.Device;

import renterix.me.player.model.UpnpDeviceInfo;

/**
 * Keeps the fragment's device list to the media servers (devices with a ContentDirectory) in
 * the registry; the list changes on the main thread.
 */
final class RegistryListener extends DefaultRegistryListener {
	final UPnPFragment fragment;
	final Handler handler = new Handler(Looper.getMainLooper());

	RegistryListener(UPnPFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void remoteDeviceAdded(Registry registry, RemoteDevice device) {
		// Devices without a ContentDirectory service are skipped on add; removal has no such
		// filter, and indexOf simply finds nothing for them.
		if (UPnPFragment.hasService(new Device(device), "ContentDirectory")) {
			URL url = device.getIdentity().getDescriptorURL();
			// Host, port and path come from the descriptor URL; URL.getPort returns -1 when no
			// port is written, so the stored port can be "-1".
			final UpnpDeviceInfo info = new UpnpDeviceInfo(device.getDetails().getFriendlyName(),
					device.getIdentity().getUdn().getIdentifierString(), url.getHost(),
					Integer.toString(url.getPort()), url.getPath());
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The UDN check runs inside the posted task, so a device reported twice, from
					// the registry's known devices and again by search, is listed once.
					if (indexOf(info.getUdn()) < 0) {
						fragment.devices.add(info);
						fragment.emptyLayout.setVisibility(android.view.View.GONE);
						fragment.deviceAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	public final void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
		final String udn = device.getIdentity().getUdn().getIdentifierString();
		handler.post(new Runnable() {
			@Override
			public void run() {
				int index = indexOf(udn);
				if (index >= 0) {
					fragment.devices.remove(index);
					fragment.deviceAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Linear search by UDN that returns -1 when the device is absent; it is only called from
	 * posted tasks, on the same thread that edits the list.
	 */
	private int indexOf(String udn) {
		for (int i = 0; i < fragment.devices.size(); i++) {
			if (fragment.devices.get(i).getUdn().equals(udn)) {
				return i;
			}
		}
		return -1;
	}
}
