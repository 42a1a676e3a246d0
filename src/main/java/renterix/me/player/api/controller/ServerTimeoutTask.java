/*
 * Runs 3 s after a wait starts unless removed first. It closes the wait dialog, redraws the list
 * and stores the session index in lastSelectedIndex, and it shows the server-over toast if that
 * index is still 0.
 */
package renterix.me.player.api.controller;

import android.widget.Toast;

import renterix.me.player.R;

final class ServerTimeoutTask implements Runnable {
	final MediaServerController controller;
	
	ServerTimeoutTask(MediaServerController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.dismissDialog();

		controller.adapter.notifyDataSetChanged();

		controller.lastSelectedIndex = controller.serverManager.getSelectedIndex();

		if (controller.lastSelectedIndex == 0) {
			Toast.makeText(controller.activity, R.string.server_over,
					Toast.LENGTH_LONG).show();
		}
	}
}
