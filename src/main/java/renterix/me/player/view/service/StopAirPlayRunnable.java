/*
 * Removes the AirPlay listener from jmdns and clears the servers list. airPlayListening is not
 * changed here, and StartJmdnsRunnable reads that flag when it re-adds listeners.
 */
package renterix.me.player.view.service;

import renterix.me.player.util.Logger;

final class StopAirPlayRunnable
  implements Runnable
{
  final JmDNSService service;

  StopAirPlayRunnable(JmDNSService service)
  {
    this.service = service;
  }

  public final void run()
  {
	  if(service.jmdns!=null){
		  service.jmdns.removeServiceListener("_airplay._tcp.local.", service.airPlayListener);
		  service.servers.clear();
		  Logger.warn("JmDNSService", "startAirPlay"+ service.airPlayListening);
	  }
  }
}
