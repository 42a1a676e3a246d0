/*
 * A tap on the view it is set on opens filter page 1 of the panel through its filterController.
 */
package renterix.me.player.widget.fastscroller;

import android.view.View;

/**
 * Opens the filter page of the types.
 */
final class LastPictureClickListener implements View.OnClickListener {
	final PictureTypeListView view;

	LastPictureClickListener(PictureTypeListView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.filterController.showFilterPage(1);
	}
}
