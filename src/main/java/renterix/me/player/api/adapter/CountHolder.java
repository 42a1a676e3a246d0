/*
 * Holds one count row's title, count text and check icon for CountAdapter, along with the adapter
 * that created it.
 */
package renterix.me.player.api.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CountHolder {

	final CountAdapter owner;

    public CountHolder(CountAdapter countAdapter) {
        owner = countAdapter;
    }

	TextView title;
	TextView count;
	ImageView checkIcon;

}
