/*
 * A tap on the view it is set on opens filter page 2 of the type panel through that panel's
 * filterController.
 */
package renterix.me.player.widget.fastscroller;

import android.view.View;

/**
 * Opens the filter page of the devices.
 */
final class LastBackupPictureClickListener implements View.OnClickListener {
	final PictureTypeListView view;

	LastBackupPictureClickListener(PictureTypeListView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.filterController.showFilterPage(2);
	}
}
