package renterix.me.player.api;

import android.content.Context;

/**
 * The media server's Library calls.
 */
public final class LibraryApi {
	private final Context context;

	public LibraryApi(Context context) {
		this.context = context;
	}
}
