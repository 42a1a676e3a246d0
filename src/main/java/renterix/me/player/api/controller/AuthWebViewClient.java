/*
 * Supplies stored credentials to HTTP auth challenges in the server page. A challenge from the
 * server's own host, compared case-insensitively, gets that server's username and password. Any
 * other host, or a null server, falls back to the default handling.
 */
package renterix.me.player.api.controller;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import renterix.me.player.model.ServerInfo;

final class AuthWebViewClient extends WebViewClient {
	final MediaServerController controller;
	final ServerInfo server;
	
	AuthWebViewClient(MediaServerController controller, ServerInfo server) {
		super();
		this.controller = controller;
		this.server = server;
	}

	@Override
	public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		if (server != null && host != null && host.equalsIgnoreCase(server.getHost())) {
			handler.proceed(server.getUsername(), server.getPassword());
		} else {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}
}
