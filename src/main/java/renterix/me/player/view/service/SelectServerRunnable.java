/*
 * Carries one ServerInfo to JmDNSService.selectServer so the selection can be posted and run later
 * as a Runnable.
 */
package renterix.me.player.view.service;

import renterix.me.player.model.ServerInfo;

final class SelectServerRunnable
  implements Runnable
{
	final JmDNSService service;
	final ServerInfo device;
	SelectServerRunnable(JmDNSService jmdnsService,ServerInfo info)
  {
    service=jmdnsService;
    device=info;
  }

  public final void run()
  {
	  service.selectServer(device);
  }
}
