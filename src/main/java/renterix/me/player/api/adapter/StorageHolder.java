/*
 * Caches a storage row's icon and name views for StorageListAdapter.
 */
package renterix.me.player.api.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class StorageHolder {

    ImageView iconView;
    TextView nameView;

}
