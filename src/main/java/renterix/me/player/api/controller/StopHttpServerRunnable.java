package renterix.me.player.api.controller;

import renterix.me.player.util.Logger;

/**
 * Stops the http server of the cast, then lets the waiters in stopAll and releaseServer go on.
 */
final class StopHttpServerRunnable implements Runnable {
	final ActionBarController controller;
	final boolean withCallback;

	StopHttpServerRunnable(ActionBarController controller, boolean withCallback) {
		this.controller = controller;
		this.withCallback = withCallback;
	}

	@Override
	public final void run() {
		if (controller.httpTask != null) {
			controller.httpTask.stop();
		}
		Logger.log("ActionBarController", "stopHttpServer end " + withCallback);
		synchronized (controller.stateLock) {
			controller.stateLock[0] = "false";
			controller.stateLock.notifyAll();
		}
	}
}
