/*
 * Stops and uninitialises SSDP, then drops the instance, so StartSsdpRunnable must create a new
 * one before searching again.
 */
package renterix.me.player.view.service;

final class StopSsdpRunnable implements Runnable {
	final SearchVmsService service;
	StopSsdpRunnable(SearchVmsService searchVmsService) {
		service=searchVmsService;
	}
	@Override
	public final void run() {
		if(service.ssdp!=null){
			service.ssdp.stop();
			service.ssdp.uinitSsdp();
			service.ssdp=null;
		}
		
	}
}
