/*
 * Clears scanning and removes the VMS mDNS listener, so StartJmdnsRunnable will not re-add it;
 * without jmdns nothing changes.
 */
package renterix.me.player.view.service;

final class StopVmsListenerRunnable implements Runnable {
	final JmDNSService service;
	StopVmsListenerRunnable(JmDNSService jmdnsService) {
		service = jmdnsService;
	}

	public final void run() {
		if (service.jmdns != null) {
			service.scanning=false;
			service.jmdns.removeServiceListener("_vdmserver-jsonrpc-h._tcp.local.", service.vmsListener);
			
		}
	}
}
