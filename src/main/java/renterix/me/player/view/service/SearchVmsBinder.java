/*
 * Returned from SearchVmsService.onBind so that a bound client can reach that service through
 * getService.
 */
package renterix.me.player.view.service;

import android.os.Binder;

public final class SearchVmsBinder extends Binder{

	final SearchVmsService service;

	public SearchVmsBinder(SearchVmsService searchVmsService) {
		service = searchVmsService;
	}
	
	public final SearchVmsService getService() {
		return service;
	}

}
