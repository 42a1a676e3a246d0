package renterix.me.player.api.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View cache for a file row, filled once when the row is inflated.
 */
final class FileHolder {

	final FileListAdapter owner;
	TextView nameView;
	ImageView stateIcon;

	FileHolder(FileListAdapter fileListAdapter) {
		owner = fileListAdapter;
	}

}
