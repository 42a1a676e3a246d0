package renterix.me.player.api;

import android.content.Context;

/**
 * The media server's Poster calls.
 */
public final class PosterApi {
	private final Context context;

	public PosterApi(Context context) {
		this.context = context;
	}
}
