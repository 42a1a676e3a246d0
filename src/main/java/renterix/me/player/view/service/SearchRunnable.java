/*
 * Sends a new SSDP search for "_vms-web._tcp" on an existing Ssdp instance without starting it,
 * and does nothing when ssdp is null.
 */
package renterix.me.player.view.service;

import renterix.me.player.util.Logger;

final class SearchRunnable implements Runnable {

	final SearchVmsService service;

	SearchRunnable(SearchVmsService searchVmsService) {
		service = searchVmsService;
	}

	@Override
	public final void run() {
		if (service.ssdp != null) {
			service.ssdp.search("_vms-web._tcp");
			Logger.debug(SearchVmsService.TAG, "search");
		}
	}
}
