package renterix.me.player.api;

import android.content.Context;

/**
 * The media server's Stream calls.
 */
public final class StreamApi {
	private final Context context;

	public StreamApi(Context context) {
		this.context = context;
	}
}
