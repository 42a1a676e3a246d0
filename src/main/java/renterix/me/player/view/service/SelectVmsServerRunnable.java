/*
 * Wraps SearchVmsService.selectServer for one ServerInfo; onStartCommand posts it for the
 * "action.save.vms.server" intent when available is set.
 */
package renterix.me.player.view.service;

import renterix.me.player.model.ServerInfo;

final class SelectVmsServerRunnable implements Runnable {
	final SearchVmsService service;
	final ServerInfo device;

	SelectVmsServerRunnable(SearchVmsService searchVmsService,
			ServerInfo serverInfo) {
		service = searchVmsService;
		device = serverInfo;
	}

	public final void run() {
		service.selectServer(device);
	}
}
