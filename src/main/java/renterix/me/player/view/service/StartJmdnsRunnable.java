package renterix.me.player.view.service;

import renterix.me.player.util.Logger;

final class StartJmdnsRunnable
  implements Runnable
{
  final JmDNSService service;

  StartJmdnsRunnable(JmDNSService jmdnsService)
  {
    service=jmdnsService;
  }

  public final void run()
  {
	  // Skipped entirely when running is true. Otherwise listeners are re-added according to the
	  // scanning and airPlayListening flags.
	  if(!service.running){
		  JmDNSService.startJmdns(service);
	  if(service.scanning)
      {
        service.jmdns.addServiceListener("_vdmserver-jsonrpc-h._tcp.local.", service.vmsListener);
      }
      if(service.airPlayListening)
      {
        service.jmdns.addServiceListener("_airplay._tcp.local.", service.airPlayListener);
      }
	  Logger.debug("JmDNSService", "jmdns start");
	  }

  }
}
