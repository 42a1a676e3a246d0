package renterix.me.player.api.controller;

import android.os.Handler;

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
		if (url.startsWith("http://") && (statusCode == 403 || statusCode == 404)) {
			handler.post(callback);
		}
	}
}
