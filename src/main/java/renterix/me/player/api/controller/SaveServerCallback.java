/*
 * Runs after the requester's save call. It makes the saved server the session's current one,
 * clears the seen set, redraws the list, sets index 1, stores the id in preferences and starts the
 * heartbeat. Unlike ConnectCallback, it neither closes a dialog nor reloads the web view.
 */
package renterix.me.player.api.controller;

import android.content.Context;
import android.content.SharedPreferences;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.HeartbeatManager;

final class SaveServerCallback extends BackgroundTask<ServerInfo> {
	final SaveServerTask task;
	
	SaveServerCallback(SaveServerTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void run() {
		task.controller.serverManager.setServer(result);
		task.controller.serverManager.clearSeen();

		task.controller.adapter.notifyDataSetChanged();

		task.controller.serverManager.setSelectedIndex(1);

		// 将刷新选中server的标志存放到sp中
		if (result != null) {
			Integer id = result.getId();
			if (id != null) {
				SharedPreferences preferences = task.controller.activity.getSharedPreferences("renterix.me.pre",
						Context.MODE_PRIVATE);
				preferences.edit().putInt("renterix.me.last.server.id", id).commit();
			}
		}

		if (result != null) {
			HeartbeatManager.getInstance().start(result, task.controller.activity);
		}
	}
}
