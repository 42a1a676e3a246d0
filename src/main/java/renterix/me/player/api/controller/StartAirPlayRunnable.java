package renterix.me.player.api.controller;

import cn.goland.airplay.client.SessionManager;
import cn.goland.network.model.DeviceInfo;
import renterix.me.player.util.Logger;

/**
 * Opens the receiver's session, serves a file of the phone to it and asks it to play.
 */
final class StartAirPlayRunnable implements Runnable {
	final ActionBarController controller;
	final DeviceInfo device;

	StartAirPlayRunnable(ActionBarController controller, DeviceInfo device) {
		this.controller = controller;
		this.device = device;
	}

	@Override
	public final void run() {
		Logger.log("ActionBarController", "startAirPlay " + device);
		SessionManager.openSession(device);
		// 2: the http server runs (a stream of the server needs none), the play request goes out.
		controller.airPlayState = 2;
		if (!controller.videoUrl.startsWith("http")) {
			controller.startHttpServer();
		}
		controller.airPlayUrl = controller.videoUrl;
		controller.sendPlayRequest(controller.videoUrl, device);
	}
}
