/*
 * Holds the icon, name and path views of one media source row for MediaSourceAdapter, along with
 * the adapter that created it.
 */
package renterix.me.player.api.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class MediaSourceHolder {

	final MediaSourceAdapter owner;
    public ImageView icon;
    public TextView nameView;
    public TextView pathView;

    public MediaSourceHolder(MediaSourceAdapter mediaSourceAdapter) {
        owner = mediaSourceAdapter;
    }

}
