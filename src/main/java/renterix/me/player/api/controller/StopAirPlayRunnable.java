package renterix.me.player.api.controller;

import java.io.IOException;

import cn.goland.airplay.client.AirPlaySession;
import cn.goland.airplay.client.SessionManager;
import cn.goland.network.model.DeviceInfo;
import renterix.me.player.util.Logger;

/**
 * Tells the receiver to stop. With the callback the cast is over and its session closes; without,
 * the session stays for a new start on the same receiver.
 */
final class StopAirPlayRunnable implements Runnable {
	final ActionBarController controller;
	final DeviceInfo device;
	final boolean withCallback;

	StopAirPlayRunnable(ActionBarController controller, DeviceInfo device, boolean withCallback) {
		this.controller = controller;
		this.device = device;
		this.withCallback = withCallback;
	}

	@Override
	public final void run() {
		AirPlaySession session = SessionManager.getSession(device);
		if (session != null) {
			try {
				session.stop();
			} catch (IOException e) {
				Logger.log("ActionBarController", "stop " + e);
			}
			if (withCallback) {
				session.setListener(null);
				SessionManager.closeSession(device);
			}
		}
	}
}
