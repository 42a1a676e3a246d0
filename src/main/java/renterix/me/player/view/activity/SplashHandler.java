/*
 * Handles the splash screen's two messages on the main thread. The find-server message starts a
 * fresh search through the service and records when it began. The forward message, sent after the
 * splash delay, picks the first found server, if there is one, as the session server, asks the
 * service to save it and opens the main screen.
 */
package renterix.me.player.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import renterix.me.player.model.ServerInfo;
import renterix.me.player.view.service.SearchVmsService;

final class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == SplashActivity.MSG_FORWARD) {
			// Setting forwarded stops onResult from starting a second forward after this one.
			this.activity.forwarded = true;
			// 其中list搜索到服务器就会加入
			if (this.activity.foundServers.size() > 0) {

				ServerInfo server = this.activity.foundServers.get(0);
				this.activity.appSession.setServer(server);
				this.activity.appSession.clearSeen();
				this.activity.appSession.setSelectedIndex(1);

				this.activity.serviceIntent.setAction("action.save.vms.server");
				this.activity.serviceIntent.putExtra("eta_vms_server", server);
				this.activity.startService(this.activity.serviceIntent);
			}

			this.activity.goToMain();
		} else if (msg.what == SplashActivity.MSG_FIND_SERVER) {

			// A new intent replaces the one from onCreate and carries the search action.
			this.activity.serviceIntent = new Intent(this.activity,
					SearchVmsService.class);
			this.activity.serviceIntent.setAction("action.find.vms");
			this.activity.startService(this.activity.serviceIntent);
			this.activity.searchStartTime = System.currentTimeMillis();
		}
	}
}
