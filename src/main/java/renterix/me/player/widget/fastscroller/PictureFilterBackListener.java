package renterix.me.player.widget.fastscroller;

import android.view.View;

/**
 * Back from a filter page to the type list.
 */
final class PictureFilterBackListener implements View.OnClickListener {
	final PictureFilterListView view;

	PictureFilterBackListener(PictureFilterListView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.filterController.showFilter(view.titleType);
	}
}
