/*
 * Registers the VMS mDNS listener and sets scanning, so StartJmdnsRunnable re-adds the listener
 * after a restart; with no jmdns, scanning stays unchanged.
 */
package renterix.me.player.view.service;

final class StartVmsListenerRunnable
  implements Runnable
{
  final JmDNSService service;

  StartVmsListenerRunnable(JmDNSService jmdnsService)
  {
    service=jmdnsService;
  }
  public final void run()
  {
	  if(service.jmdns!=null){
      	service.scanning=true;
          service.jmdns.addServiceListener("_vdmserver-jsonrpc-h._tcp.local.", service.vmsListener);
          
          }
  }
}
