/*
 * Stops jmdns through JmDNSService.stopJmdns and then empties the servers list, whereas
 * ResetJmdnsRunnable does the same stop but keeps servers.
 */
package renterix.me.player.view.service;

import renterix.me.player.util.Logger;

final class CloseJmdnsRunnable
  implements Runnable
{

  final JmDNSService service;

  CloseJmdnsRunnable(JmDNSService jmdnsService)
  {
    service=jmdnsService;
  }

  public final void run()
  {
	  JmDNSService.stopJmdns(service);
      service.servers.clear();
      Logger.debug("JmDNSService", "jmdns close");
  }
}
