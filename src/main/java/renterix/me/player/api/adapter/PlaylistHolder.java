/*
 * Holds one playlist row's header badge, thumbnail, selection icon and duration views for
 * PlaylistAdapter, along with the adapter that created it.
 */
package renterix.me.player.api.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PlaylistHolder {

	final PlaylistAdapter owner;

    PlaylistHolder(PlaylistAdapter playlistAdapter) {
        owner = playlistAdapter;
    }

	TextView badge;
    ImageView image;
    ImageView selectedIcon;
    TextView duration;

}
