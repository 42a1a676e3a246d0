/*
 * Carries one ServerInfo to JmDNSService.addServer so the call can be posted as a Runnable and run
 * later on whichever thread executes it.
 */
package renterix.me.player.view.service;

import renterix.me.player.model.ServerInfo;

final class AddServerRunnable
  implements Runnable
{
	final JmDNSService service;
	final ServerInfo device;
	AddServerRunnable(JmDNSService jmdnsService,ServerInfo info)
  {
    service=jmdnsService;
    device=info;
  }

  public final void run()
  {
	  service.addServer(device);
  }
}
