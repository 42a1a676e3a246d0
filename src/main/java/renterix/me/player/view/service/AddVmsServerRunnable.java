/*
 * Wraps a SearchVmsService.addServer call for one ServerInfo; onStartCommand posts it to the
 * service handler for the "action.update_vms_server" intent.
 */
package renterix.me.player.view.service;

import renterix.me.player.model.ServerInfo;

final class AddVmsServerRunnable implements Runnable {
	final SearchVmsService service;
	final ServerInfo device;

	AddVmsServerRunnable(SearchVmsService searchVmsService, ServerInfo info) {
		service = searchVmsService;
		device = info;
	}

	public final void run() {
		service.addServer(device);
	}
}
