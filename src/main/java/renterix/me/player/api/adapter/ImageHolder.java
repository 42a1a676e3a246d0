/*
 * Caches an image row's picture and title views for ImageListAdapter.
 */
package renterix.me.player.api.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageHolder {

	ImageView image;
	TextView title;

}
