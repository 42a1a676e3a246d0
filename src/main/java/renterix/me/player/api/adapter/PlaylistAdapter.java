/*
 * Shows playlists with a group header, a thumbnail, a duration and a selection state. The header
 * appears where the embedded flag changes between neighbouring rows. Thumbnails come from the
 * ImageLoader cache or from a PlaylistImageCallback load, and selection follows the inherited
 * selectedPositions. The loader must be set before binding, because it is used without a null
 * check.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jsonrpc.api.call.model.SelveVelMode;

import renterix.me.player.R;
import renterix.me.player.api.loader.ImageLoader;
import renterix.me.player.model.CacheKey;
import renterix.me.player.util.Logger;
import renterix.me.player.util.TimeFormat;

public class PlaylistAdapter extends ItemListAdapter<SelveVelMode.Playlist> {


    private static final String LOG_TAG = PlaylistAdapter.class.getSimpleName();

    private ImageLoader imageLoader;


	public PlaylistAdapter(Context context) {
		super(context);
	}


	public final void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaylistHolder holder = null;
        if (convertView == null) {
            holder = new PlaylistHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.statistical_item, null);
            holder.badge = (TextView) convertView
                    .findViewById(R.id.playlist_badge);
            holder.image = (ImageView) convertView.findViewById(R.id.playlist_image);
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.selected_icon);
            holder.duration = (TextView) convertView.findViewById(R.id.playlist_duration);
            convertView.setTag(holder);
        } else {
            holder = (PlaylistHolder) convertView.getTag();
        }

        SelveVelMode.Playlist item = items.get(position);


        int duration = item.duration;
        String uri = item.file;
        // PlaylistImageCallback captures this file path tag when it is built, so a load that ends
        // after the row was rebound to another file is ignored.
        holder.image.setTag(uri);

		Logger.debug(LOG_TAG,"file" + uri);

        // A header is shown where the group changes from the previous row
        boolean embedded = item.embedded;
        boolean prevEmbedded = false;
        // Row 0 is compared with false, so it gets a header only if it is embedded. Flags true,
        // true, false put headers on rows 0 and 2; flags false, false put none.
        if (position - 1 >= 0) {
            prevEmbedded = items.get(position - 1).embedded;
        }
        if (prevEmbedded != embedded) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText(embedded ? R.string.statistical_embedded_playlist
                    : R.string.statistical_other_playlist);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        // The image is cleared first, so a recycled row shows nothing until the cached or loaded
        // thumbnail is set.
        holder.image.setImageBitmap(null);
        // The duration is in seconds: 95 becomes 95000 ms before formatting.
        holder.duration.setText(TimeFormat.formatDuration(duration * 1000));
		// The key and the load both use category "selvevel_playlist" with the file path.
		CacheKey key = new CacheKey("selvevel_playlist", uri, 0);
		if(imageLoader.isCached(key)) {
			holder.image.setImageBitmap(imageLoader.getBitmap(key));
		} else {
			imageLoader.loadBitmap(new PlaylistImageCallback(this, holder), key,
					context, "selvevel_playlist");
		}

        if (selectedPositions.contains(position)) {
			Logger.debug(LOG_TAG, "position"+position);
            // This sets the selected state rather than visibility, leaving how each state looks to
            // the icon's drawable.
            holder.selectedIcon.setSelected(true);
        } else {
            holder.selectedIcon.setSelected(false);
        }
        return convertView;
    }

}
