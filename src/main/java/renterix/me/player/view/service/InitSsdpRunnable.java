/*
 * Creates and initialises the service's Ssdp instance, attaches a SsdpEventHandler for found and
 * lost servers, and points its log at a "/Log" directory.
 */
package renterix.me.player.view.service;

import cn.goland.libssdp.Ssdp;

import java.io.File;
import java.io.IOException;

import renterix.me.player.util.BitmapCache;
import renterix.me.player.util.Logger;

final class InitSsdpRunnable implements Runnable {
	final SearchVmsService service;
	InitSsdpRunnable(SearchVmsService searchVmsService) {
		service=searchVmsService;
	}
	@Override
	public final void run() {
		service.ssdp=new Ssdp();
		service.ssdp.initSsdp();
		service.ssdp.setEventHandler(new SsdpEventHandler(service));
		// A failure to get the log directory is only printed; the Ssdp instance stays in place
		// with its handler set.
		try {
			File file=BitmapCache.getOrCreateDir("/Log", true);
			if(file!=null){
				File dir=new File(file.getAbsolutePath());
				service.ssdp.initLog(dir.getAbsolutePath()+"/", 0);
			}
			
				
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger.debug(SearchVmsService.TAG, "init");
	}
}
