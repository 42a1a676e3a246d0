/*
 * Passes the tapped criterion row's position to the panel's ScreenSelectListener. The listener is
 * read on each tap, so one set later still takes effect. With none set, the tap does nothing.
 */
package renterix.me.player.widget.fastscroller;

import android.view.View;
import android.widget.AdapterView;

/**
 * A criterion row asks for its values.
 */
final class ScreenItemClickListener implements AdapterView.OnItemClickListener {
	final ScreenListView view;

	ScreenItemClickListener(ScreenListView view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (view.selectListener != null) {
			view.selectListener.onScreenSelected(position);
		}
	}
}
