/*
 * A Handler bound to the given Looper that keeps its AbstractService. It adds no message handling
 * of its own, so it serves to run posted Runnables on that looper's thread.
 */
package renterix.me.player.view.service;

import android.os.Handler;
import android.os.Looper;

	final class ServiceHandler extends Handler {
	    final AbstractService service;
	    public ServiceHandler(final AbstractService service, final Looper looper) {
	        super(looper);
	        this.service = service;
	    }
	}
