/*
 * Receives SSDP found and lost callbacks and parses each message into a ServerInfo with
 * parseVmsServer. It then updates the service's servers list under service.lock, posting
 * "refresh.find.vmsserver" or "refresh.remote.vmsserver" only when the list changed.
 */
package renterix.me.player.view.service;

import cn.goland.libssdp.Ssdp.SsdpEvent;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;

public final class SsdpEventHandler implements SsdpEvent {

	final SearchVmsService service;
	public SsdpEventHandler(SearchVmsService searchVmsService) {
		service=searchVmsService;
	}
	@Override
	public final void OnAddService  (final String msg) {
		if(msg!=null){
			// Parsing runs outside service.lock; parseVmsServer synchronizes on the service object
			// instead.
			ServerInfo info=service.parseVmsServer(msg);
			synchronized (service.lock) {
				synchronized (service.lock) {
					if(info!=null&&(!service.servers.contains(info))){
						service.servers.add(info);
						SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.find.vmsserver", info));
					}
					
				}
			}
		}
	}
	
	
	@Override
	public final void OnRemoveService(final String msg) {
		if(msg!=null){
			ServerInfo info=service.parseVmsServer(msg);
			synchronized (service.lock) {
				if(info!=null){
					// A lost server is found through contains, so its message must parse to a
					// ServerInfo equal to the one added.
					if(service.servers.contains(info)){
						Logger.debug(SearchVmsService.TAG, "remove"+info.getDisplayName());
						service.servers.remove(info);
						SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.remote.vmsserver", info));
						
					}
				}
			}
		}
		
	}
	

}
