/*
 * Binder that gives a bound client the JmDNSService it was built with, through getService.
 */
package renterix.me.player.view.service;

import android.os.Binder;

public final class JmDNSBinder
  extends Binder
{
  final JmDNSService service;

  public JmDNSBinder(JmDNSService jmdnsService)
  {
	  service= jmdnsService;
  }

  public final JmDNSService getService()
  {
    return service;
  }
}
