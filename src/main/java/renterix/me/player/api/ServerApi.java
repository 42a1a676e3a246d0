package renterix.me.player.api;

import android.content.Context;

/**
 * The media server's Server calls.
 */
public final class ServerApi {
	private final Context context;

	public ServerApi(Context context) {
		this.context = context;
	}
}
