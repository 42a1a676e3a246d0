/*
 * Tracks AirPlay receivers found over multicast DNS in the JmDNSService devices list. An added
 * service only triggers a resolve request. The resolved event converts the info with deviceOf,
 * adds it to devices and posts a refresh event. A removed event drops the first device with the
 * same name. Every callback does nothing when jmdns is null and swallows any exception.
 */
package renterix.me.player.view.service;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import cn.goland.network.model.DeviceInfo;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;

final class AirPlayServiceListener
  implements ServiceListener
{

  final JmDNSService service;

  AirPlayServiceListener(JmDNSService jmdnsService)
  {
    service=jmdnsService;
  }

  public final void serviceAdded(ServiceEvent event)
  {
    try
    {
    	if(service.jmdns!=null){
    		// Requests a persistent resolve with a 1 ms timeout; the answer arrives later through
    		// serviceResolved.
    		service.jmdns.requestServiceInfo(event.getType(), event.getName(), true, 1);
    	}
	    	
	     return;
    }catch(Exception e){
    	}
  }

  public final void serviceRemoved(ServiceEvent event)
  {
    try
    {
    	if(service.jmdns!=null&&event!=null){
    		String name=event.getName();
    		if(name!=null&&service.devices.size()>0){
    			DeviceInfo remove = null;
				for (DeviceInfo device : service.devices) {
					// A device with a null name throws here, and the catch ends the removal with
					// nothing changed.
					if (device.getName().equals(name)) {
						remove = device;
						break;
					}
				}
				if (remove != null) {
					
					service.devices.remove(remove);
					SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.remote.airplay\u3002server", remove));
					Logger.debug("JmDNSService", " AirPlay serviceRemoved");
				}
    		}
    	}
    	return;
    }catch(Exception ex){}
  }

  public final void serviceResolved(ServiceEvent event)
  {
    try
    {
    	if(service.jmdns!=null){
	     ServiceInfo info = service.jmdns.getServiceInfo(event.getType(), event.getName(), true, 1);
	     DeviceInfo device = JmDNSService.deviceOf(service, info);
	     if(device!=null){
	    	 if(!service.devices.contains(device))
	    	 service.devices.add(device);
	    	 // This event is posted even when the device was already listed, so listeners may see
	    	 // the same device more than once.
	    	 SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.find.airplay\u3002server", device));
	    	 Logger.debug("JmDNSService", "AirPlay serviceResolved---");
	    	 
	     }
    	return;
    }
    }catch(Exception ex){}
  }
}
