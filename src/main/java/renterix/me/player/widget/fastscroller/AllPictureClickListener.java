/*
 * Click handler that calls the owning PictureTypeListView's filterController with page 0; the view
 * is held only to reach that controller.
 */
package renterix.me.player.widget.fastscroller;

import android.view.View;

/**
 * Opens the filter page of the dates.
 */
final class AllPictureClickListener implements View.OnClickListener {
	final PictureTypeListView view;

	AllPictureClickListener(PictureTypeListView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.filterController.showFilterPage(0);
	}
}
