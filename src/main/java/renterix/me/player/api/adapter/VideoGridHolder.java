/*
 * Caches a video cell's thumbnail, title and duration views for VideoGridAdapter, along with the
 * adapter that created it.
 */
package renterix.me.player.api.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class VideoGridHolder {

	final VideoGridAdapter owner;
	ImageView image;
	TextView title;
	TextView duration;

    public VideoGridHolder(VideoGridAdapter videoGridAdapter) {
        owner = videoGridAdapter;
    }

}
