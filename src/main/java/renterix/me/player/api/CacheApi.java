package renterix.me.player.api;

import android.content.Context;

/**
 * The media server's Cache calls.
 */
public final class CacheApi {
	private final Context context;

	public CacheApi(Context context) {
		this.context = context;
	}
}
