/*
 * Finishes the picking activity with result code 3 and puts the selected ServerInfo under
 * "extra.server". It reaches the activity through the parent callback's controller, and so
 * finishes the same way ServerSelectedCallback does.
 */
package renterix.me.player.api.controller;

import android.content.Intent;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;

final class DeleteServerResultCallback extends BackgroundTask<ServerInfo> {
	final DeleteServerCallback parent;
	DeleteServerResultCallback(DeleteServerCallback parent) {
		super();
		this.parent = parent;
	}
	
	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.putExtra("extra.server", result);
		// Code 3 means "selected" in this package; codes 1 and 2 come from adding and removing a
		// server.
		parent.controller.activity.setResult(3, intent);
		parent.controller.activity.finish();
	}
}
