/*
 * Caches a server item row's icon and name views for ItemImageAdapter.
 */
package renterix.me.player.api.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemImageHolder {

	ImageView image;
	TextView title;

}
