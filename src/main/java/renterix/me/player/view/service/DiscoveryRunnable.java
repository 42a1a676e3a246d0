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
   * Delegates entirely to JmDNSService.access$700. StartJmdnsRunnable and StartAirPlayRunnable
   * call it too.
   */
  public final void run()
  {
    JmDNSService.access$700(service);
  }
}
