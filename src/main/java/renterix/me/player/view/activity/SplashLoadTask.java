/*
 * Background task started by the splash screen. It gets the API client and loads the last used
 * server from the id stored under "renterix.me.pre". It then queues the find-server message at
 * once and the forward message after the splash delay.
 */
package renterix.me.player.view.activity;

import android.content.Context;
import android.content.SharedPreferences;

import renterix.me.player.api.client.ApiClient;

final class SplashLoadTask implements Runnable {
	final SplashActivity activity;

	SplashLoadTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.vmsApi = ApiClient.get(this.activity);
		SharedPreferences sp = this.activity.getSharedPreferences("renterix.me.pre", Context.MODE_PRIVATE);
		int id = sp.getInt("renterix.me.last.server.id", -1);
		// -1 is the default for a missing key, so no lookup runs and lastServer stays null.
		if (id != -1) {
			this.activity.lastServer = this.activity.vmsApi.getServerById(Integer.valueOf(id));
		}

		// The last server is read before these messages are queued. The search therefore starts
		// only after lastServer has been set, and results can then be matched against it.
		this.activity.handler.sendEmptyMessage(SplashActivity.MSG_FIND_SERVER);
		this.activity.handler.sendEmptyMessageDelayed(SplashActivity.MSG_FORWARD, SplashActivity.splashDelayMillis);
	}
}
