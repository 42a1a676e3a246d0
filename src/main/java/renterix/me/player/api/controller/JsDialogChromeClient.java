/*
 * Replaces the web view's JavaScript confirm() prompt with a native alert showing the page's
 * message. OK confirms the JsResult; Cancel, back or an outside touch cancel it through one shared
 * listener.
 */
package renterix.me.player.api.controller;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import renterix.me.player.R;

final class JsDialogChromeClient extends WebChromeClient {
	final MediaServerController controller;
	
	JsDialogChromeClient(MediaServerController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		JsCancelListener cancelListener = new JsCancelListener(this, result);
		new AlertDialog.Builder(view.getContext()).setTitle(R.string.tipdialog).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
				.setNegativeButton(android.R.string.cancel, cancelListener).setOnCancelListener(cancelListener).create().show();

		// Returning true tells the web view that the dialog is handled here and that it must wait
		// for the JsResult.
		return true;
	}
}
