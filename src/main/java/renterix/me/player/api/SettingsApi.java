package renterix.me.player.api;

import android.content.Context;

/**
 * The media server's Settings calls.
 */
public final class SettingsApi {
	private final Context context;

	public SettingsApi(Context context) {
		this.context = context;
	}
}
