package renterix.me.player.api;

import android.content.Context;

/**
 * The media server's Update calls.
 */
public final class UpdateApi {
	private final Context context;

	public UpdateApi(Context context) {
		this.context = context;
	}
}
