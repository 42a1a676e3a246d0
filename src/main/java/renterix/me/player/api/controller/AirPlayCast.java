package renterix.me.player.api.controller;

import cn.goland.network.model.DeviceInfo;

/**
 * The cast to one receiver, as its runnables see it: the controller, the receiver (its title is
 * shown while it plays) and the session's callback that holds it.
 */
final class AirPlayCast {
	final ActionBarController actionBar;
	final DeviceInfo source;
	final AirPlaySessionCallback callback;

	AirPlayCast(ActionBarController actionBar, DeviceInfo source, AirPlaySessionCallback callback) {
		this.actionBar = actionBar;
		this.source = source;
		this.callback = callback;
	}
}
