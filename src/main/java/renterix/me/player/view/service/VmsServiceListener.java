/*
 * Keeps the JmDNSService servers list in step with VMS servers announced over multicast DNS. An
 * added service only triggers a resolve request. The resolved event converts the info with
 * serverInfoOf and adds it, and a removed event drops the first server with the same name. Each
 * change is made under service.lock and posts a refresh event. Any exception is swallowed, and a
 * null jmdns makes every callback do nothing.
 */
package renterix.me.player.view.service;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;

final class VmsServiceListener
  implements ServiceListener
{
	 final JmDNSService service;

  VmsServiceListener(JmDNSService jmdnsService)
  {
    service=jmdnsService;
    
  }

  public final void serviceAdded(ServiceEvent event)
  {
    try
    {
    	// Requests a persistent resolve with a 1 ms timeout; the answer comes back through
    	// serviceResolved.
    	if(service.jmdns!=null)
    		service.jmdns.requestServiceInfo(event.getType(), event.getName(), true, 1);
      return;
    }catch(Exception ex){
    	
    }
  }

  public final void serviceRemoved(ServiceEvent event)
  {
    try
    {
    	if(service.jmdns!=null){
    		 if(event!=null){
	    	    	 String name=event.getName();
	    	    	synchronized (service.lock) {
	    	    		if(name!=null){
		    	    		if(service.servers.size()>0){
		    	    			ServerInfo remove = null;
		    					for (ServerInfo server : service.servers) {
		    						// Names are compared exactly; a server with a null name
		    						// throws, and the catch leaves the list untouched.
		    						if (server.getName().equals(name)) {
		    							remove = server;
		    							break;
		    						}
		    					}
		    					if (remove != null) {
		    						
		    						service.servers.remove(remove);
		    						SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.remote.vmsserver", remove));
		    						Logger.debug("JmDNSService", "serviceRemoved");
		    					}
		    	    		}
		    	    	}
					}
    	    	 }
    	}
    	return;
    }catch(Exception ex){
    	
    }
  }

  public final void serviceResolved(ServiceEvent event)
  {
    try
    {
    	if(service.jmdns!=null){
    	ServiceInfo info = service.jmdns.getServiceInfo(event.getType(), event.getName(), true, 1);
        // serverInfoOf may yield null, which the check below skips.
        ServerInfo vmsInfo =JmDNSService.serverInfoOf(service, info);
        synchronized (service.lock) {
			// A server already kept, resolved again on an update or a repeated search, is
			// neither added nor announced again.
			if(vmsInfo!=null && service.servers.add(vmsInfo)){
				SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.find.vmsserver", vmsInfo));
				Logger.debug("JmDNSService", "serviceResolved---");
			}
				
			}
    	}
    	
      return;
    }catch(Exception ex){
    	
    }
  }
}
