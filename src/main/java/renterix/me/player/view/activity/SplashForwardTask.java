/*
 * Runnable that tells the splash screen to open the main screen; onResult posts it with a delay
 * once a matching server is found.
 */
package renterix.me.player.view.activity;

final class SplashForwardTask implements Runnable {
	final SplashActivity activity;

	SplashForwardTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.goToMain();
	}
}
