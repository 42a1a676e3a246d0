package renterix.me.player.api;

import android.content.Context;

/**
 * The media server's Net calls.
 */
public final class NetApi {
	private final Context context;

	public NetApi(Context context) {
		this.context = context;
	}
}
