package renterix.me.player.view.service;

final class DiscoveryRunnable
  implements Runnable
{
  final JmDNSService service;

  DiscoveryRunnable(JmDNSService jmdnsService)
  {
    service = jmdnsService;
  }

  /**
   * Delegates entirely to JmDNSService.startJmdns. StartJmdnsRunnable and StartAirPlayRunnable
   * call it too.
   */
  public final void run()
  {
    JmDNSService.startJmdns(service);
  }
}
