/*
 * OK-button handler for the script confirm dialog; it confirms the pending JsResult, so the page's
 * confirm() call returns true.
 */
package renterix.me.player.api.controller;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements DialogInterface.OnClickListener {
	final JsDialogChromeClient client;
	final JsResult result;
	
	JsConfirmListener(JsDialogChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
