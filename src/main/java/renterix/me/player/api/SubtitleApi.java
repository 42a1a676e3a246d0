package renterix.me.player.api;

import android.content.Context;

/**
 * The media server's Subtitle calls.
 */
public final class SubtitleApi {
	private final Context context;

	public SubtitleApi(Context context) {
		this.context = context;
	}
}
