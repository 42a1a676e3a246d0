package renterix.me.player.view.service;

import renterix.me.player.util.Logger;

final class StartAirPlayRunnable implements Runnable {
	final JmDNSService service;
	StartAirPlayRunnable(JmDNSService jmdnsService) {
		service = jmdnsService;
	}

	public final void run() {
		// jmdns is started only when not running. The AirPlay listener is then added whenever
		// jmdns exists, followed by markAirPlayListening.
		if(!service.running){
			JmDNSService.startJmdns(service);
		}
		if (service.jmdns != null) {
				service.jmdns.addServiceListener("_airplay._tcp.local.",service.airPlayListener);
			JmDNSService.markAirPlayListening(service);
			Logger.warn("JmDNSService", "startAirPlay"+service.airPlayListening);
			
		}
	}
}
