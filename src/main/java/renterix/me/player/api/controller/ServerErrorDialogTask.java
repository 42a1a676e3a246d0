/*
 * Posted by ServerProbeThread when the server page answers 403 or 404. It builds an error dialog
 * that an outside touch cannot close and shows it only while the activity exists and is not
 * finishing.
 */
package renterix.me.player.api.controller;

import android.app.Dialog;

import renterix.me.player.R;
import renterix.me.player.view.dialog.ConfirmDialog;

final class ServerErrorDialogTask implements Runnable {
	final MediaServerController controller;
	
	ServerErrorDialogTask(MediaServerController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		Dialog confirmDialog = new ConfirmDialog(controller.activity, R.string.prompt_server_error,
				R.string.cancel, new ServerErrorDialogCallback(this), true);
		confirmDialog.setCanceledOnTouchOutside(false);
		if (controller.activity != null && !controller.activity.isFinishing()) {
			confirmDialog.show();
		}
	}
}
