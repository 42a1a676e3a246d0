/*
 * View cache that ServerAdapter fills once per inflated row and keeps in the row's tag.
 */
package renterix.me.player.api.adapter;

import android.view.View;
import android.widget.TextView;

public final class ServerViewHolder {
	public TextView nameView;
	public TextView hostView;
	/**
	 * Visible only on the session's server while connected; ServerAdapter tags it Boolean.FALSE.
	 */
	public View statusView;
}
