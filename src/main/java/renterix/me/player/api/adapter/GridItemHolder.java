/*
 * Caches a thumbnail grid cell's image and title views for ThumbnailGridAdapter.bindThumbnail,
 * along with the adapter that created it.
 */
package renterix.me.player.api.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GridItemHolder {

	final ThumbnailGridAdapter owner;
    ImageView image;
    TextView title;

    public GridItemHolder(ThumbnailGridAdapter thumbnailGridAdapter) {
        owner = thumbnailGridAdapter;
    }

}
