/*
 * Sends a Feedback with a time in whole seconds to the client registered for the controller's
 * airPlaySource, and logs what the send returns. It does nothing when there is no source or no
 * client is registered for it.
 */
package renterix.me.player.api.controller;

import cn.goland.remote.client.Client;
import cn.goland.remote.client.ClientRegistry;
import cn.goland.remote.message.Feedback;
import renterix.me.player.util.Logger;

final class ReportResponseRunnable implements Runnable {
	final ActionBarController controller;
	final long timeMillis;
	ReportResponseRunnable(ActionBarController controller, long timeMillis) {
		this.controller = controller;
		this.timeMillis = timeMillis;
	}

	@Override
	public final void run() {
		if (controller.airPlaySource != null) {
			Client starter = ClientRegistry.get(controller.airPlaySource);
			if (starter != null) {
				// Integer division drops the milliseconds. For example, 125900 ms is sent as 125.
				Feedback feedback = new Feedback(this.timeMillis / 1000, controller.airPlaySource);
				Logger.log("ActionBarController", "reponse" + starter.send(feedback));
			}
		}
	}
}
