/*
 * Background thread that sends one HEAD request to the server URL. Only an http URL that answers
 * 403 or 404 makes it post the callback on the given handler; other codes, including -1 for a
 * failed request, do nothing.
 */
package renterix.me.player.api.controller;

import android.os.Handler;

import org.apache.http.HttpStatus;

final class ServerProbeThread extends Thread {
	final MediaServerController controller;
	Handler handler;
	Runnable callback;
	String url;

	public ServerProbeThread(MediaServerController controller, String urlString, Handler handler, Runnable callback) {
		super();
		this.controller = controller;
		this.handler = handler;
		this.callback = callback;
		url = urlString;
	}

	@Override
	public final void run() {
		int statusCode = MediaServerController.probeUrl(url);
		if (url.startsWith("http://") && (statusCode == HttpStatus.SC_FORBIDDEN || statusCode == HttpStatus.SC_NOT_FOUND)) {
			handler.post(callback);
		}
	}
}
