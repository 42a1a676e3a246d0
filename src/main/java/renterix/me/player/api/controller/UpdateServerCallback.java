/*
 * Handles a finished check started with flag 0. On a true result, a selectedServer that equals an
 * entry in serverList has its host, key, username, uuid, password and encoding copied onto that
 * entry, which is then selected. Otherwise selectedServer is added. The dialog is dismissed in
 * every case.
 */
package renterix.me.player.api.controller;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.model.ServerInfo;

/**
 * 后台任务完成后返回服务器的callback
 */
final class UpdateServerCallback extends BackgroundTask<Boolean> {
	final ServerPickController controller;
	UpdateServerCallback(ServerPickController controller) {
		this.controller = controller;
	}

	@Override 
	public final void run() {					
		// Cleared before dismissDialog, so if that dismissal reaches onDismiss it finds no pending
		// save and keeps the loader manager.
		controller.pendingSave = false;
		if (result != null && result.booleanValue()) {
			// 检查是否在服务器列表中
			if (controller.serverList != null && controller.serverList.size() > 0) {
				// A match found by equals may be a different object, so the edited fields are
				// copied onto the listed instance and that instance is returned.
				final int index = controller.serverList.indexOf(controller.selectedServer);
				if (index >= 0) {
					// 更新列表中已有的服务器
					ServerInfo old = controller.serverList.get(index);
					old.setHost(controller.selectedServer.getHost());
					old.setKey(controller.selectedServer.getKey());
					old.setUsername(controller.selectedServer.getUsername());
					old.setUuid(controller.selectedServer.getUuid());
					old.setPassword(controller.selectedServer.getPassword());
					old.setEncoding(controller.selectedServer.getEncoding());
					controller.returnSelected(old);
				} else {
					controller.returnAdded(controller.selectedServer);
				}
			} else {
				controller.returnAdded(controller.selectedServer);
			}
		} 
		
		controller.dismissDialog();
	}
}
