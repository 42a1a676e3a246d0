/*
 * Stops jmdns through JmDNSService.stopJmdns and leaves the servers list as it is, unlike
 * CloseJmdnsRunnable.
 */
package renterix.me.player.view.service;

final class ResetJmdnsRunnable
  implements Runnable
{
	 final JmDNSService service;

  ResetJmdnsRunnable(JmDNSService jmdnsService)
  {
    service=jmdnsService;
    
  }

  public final void run()
  {
	  JmDNSService.stopJmdns(service);
  }
}
