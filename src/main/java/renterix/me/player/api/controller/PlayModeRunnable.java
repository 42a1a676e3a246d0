/*
 * Sends play or pause to an AirPlay receiver off the main thread by setting the rate of the
 * device's open session to playMode.
 */
package renterix.me.player.api.controller;

import java.io.IOException;

import cn.goland.airplay.client.AirPlaySession;
import cn.goland.airplay.client.SessionManager;
import cn.goland.network.model.DeviceInfo;
import renterix.me.player.util.Logger;

/**
 * Plays (1) or pauses (0) the receiver.
 */
final class PlayModeRunnable implements Runnable {
	final ActionBarController controller;
	final DeviceInfo device;
	final int playMode;

	PlayModeRunnable(ActionBarController controller, DeviceInfo device, int playMode) {
		this.controller = controller;
		this.device = device;
		this.playMode = playMode;
	}

	@Override
	public final void run() {
		AirPlaySession session = SessionManager.getSession(device);
		// Without an open session nothing is sent.
		if (session != null) {
			try {
				session.setRate(playMode);
			} catch (IOException e) {
				Logger.log("ActionBarController", "rate " + e);
			}
		}
	}
}
