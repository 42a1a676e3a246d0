/*
 * Holds the icon and name views of one row, with the adapter that made it.
 */
package renterix.me.player.api.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a ChooseStateAdapter row.
 */
final class ChooseStateHolder {
	final ChooseStateAdapter owner;
	ImageView iconView;
	TextView nameView;

	ChooseStateHolder(ChooseStateAdapter owner) {
		this.owner = owner;
	}
}
