package renterix.me.player.api.controller;

import cn.goland.airplay.client.AirPlaySession;
import cn.goland.airplay.client.SessionManager;

/**
 * Asks the receiver for its position every second while the cast goes on; its session reports
 * each answer to the session's listener.
 */
final class SearchRunnable implements Runnable {
	// How often the receiver is asked, in milliseconds.
	static final long INTERVAL = 1000L;
	final ActionBarController controller;

	SearchRunnable(ActionBarController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		AirPlaySession session = SessionManager.getSession(controller.airPlaySource);
		while (session != null && controller.airPlayActive) {
			session.poll();
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
