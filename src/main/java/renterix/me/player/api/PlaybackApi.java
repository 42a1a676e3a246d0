package renterix.me.player.api;

import android.content.Context;

/**
 * The media server's Playback calls.
 */
public final class PlaybackApi {
	private final Context context;

	public PlaybackApi(Context context) {
		this.context = context;
	}
}
