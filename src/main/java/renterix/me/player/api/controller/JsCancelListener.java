package renterix.me.player.api.controller;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final JsDialogChromeClient client;
	final JsResult result;
	
	JsCancelListener(JsDialogChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}

	/**
	 * The back key or a touch outside the buttons cancels the script's confirm as Cancel does.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
