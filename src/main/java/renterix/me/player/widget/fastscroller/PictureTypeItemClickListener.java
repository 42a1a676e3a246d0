package renterix.me.player.widget.fastscroller;

import android.view.View;
import android.widget.AdapterView;

import renterix.me.player.util.SettingsManager;

/**
 * A row of the type list (0 dates, 1 types, 2 devices) is ticked and opens its filter page.
 */
final class PictureTypeItemClickListener implements AdapterView.OnItemClickListener {
	final PictureTypeListView view;

	PictureTypeItemClickListener(PictureTypeListView view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		SettingsManager.getInstance().setPictureTypeIndex(position);
		view.reloadSelection();
		view.filterController.showFilterPage(position);
	}
}
