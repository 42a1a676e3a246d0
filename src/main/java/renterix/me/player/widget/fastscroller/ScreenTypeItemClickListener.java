/*
 * Sends the tapped value, along with the list's titleType, to the listener.
 */
package renterix.me.player.widget.fastscroller;

import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses a value of the list's criterion; the first row chooses all.
 */
final class ScreenTypeItemClickListener implements AdapterView.OnItemClickListener {
	final ScreenTypeListView view;

	ScreenTypeItemClickListener(ScreenTypeListView view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (view.selectListener != null) {
			// Row 0 stands for all and sends null. Position 3, for example, sends
			// listItems.get(3).get("name"), so listItems must match the rows shown.
			String value = position == 0 ? null : (String) view.listItems.get(position).get("name");
			view.selectListener.onTypeSelected(view.titleType, value);
		}
	}
}
