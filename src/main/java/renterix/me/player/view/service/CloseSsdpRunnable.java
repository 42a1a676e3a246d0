/*
 * Stops SSDP searching but keeps the Ssdp instance, unlike StopSsdpRunnable, so StartSsdpRunnable
 * can start it again; it also clears the found servers.
 */
package renterix.me.player.view.service;

import renterix.me.player.util.Logger;

final class CloseSsdpRunnable implements Runnable {
	final SearchVmsService service;

	CloseSsdpRunnable(SearchVmsService searchVmsService) {
		service = searchVmsService;
	}

	public final void run() {
		if (service.ssdp != null) {
			service.ssdp.stop();
		}
		service.servers.clear();
		Logger.debug(SearchVmsService.TAG, "ssdp close");
	}
}
