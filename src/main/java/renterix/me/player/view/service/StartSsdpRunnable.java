/*
 * Starts SSDP searching for "_vms-web._tcp". It first creates and initialises a new Ssdp with a
 * SsdpEventHandler when ssdp is null. Unlike InitSsdpRunnable, it sets up no log directory.
 */
package renterix.me.player.view.service;

import cn.goland.libssdp.Ssdp;

import renterix.me.player.util.Logger;

final class StartSsdpRunnable implements Runnable {
	final SearchVmsService service;

	StartSsdpRunnable(SearchVmsService searchVmsService) {
		service = searchVmsService;
	}

	public final void run() {
		if (service.ssdp == null) {
			service.ssdp = new Ssdp();
			service.ssdp.initSsdp();
			service.ssdp.setEventHandler(new SsdpEventHandler(service));
		}
		if (service.ssdp != null) {
			service.ssdp.start();
			service.ssdp.search("_vms-web._tcp");
			Logger.debug(SearchVmsService.TAG, "ssdp start");
		}
	}
}
