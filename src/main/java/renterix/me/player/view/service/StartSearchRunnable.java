/*
 * Starts an existing Ssdp instance and sends a search for "_vms-web._tcp". When ssdp is null
 * nothing happens, since it never creates one.
 */
package renterix.me.player.view.service;

import renterix.me.player.util.Logger;

final class StartSearchRunnable implements Runnable {

	final SearchVmsService service;

	StartSearchRunnable(SearchVmsService searchVmsService) {
		service = searchVmsService;
	}

	@Override
	public final void run() {
		if (service.ssdp != null) {
			service.ssdp.start();
			service.ssdp.search("_vms-web._tcp");
			Logger.debug(SearchVmsService.TAG, "start");
		}
	}
}
