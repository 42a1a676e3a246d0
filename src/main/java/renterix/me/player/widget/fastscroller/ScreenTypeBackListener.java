/*
 * A tap on the value list's back button calls onTypeBack on the listener held by that list. If no
 * listener is set, nothing happens.
 */
package renterix.me.player.widget.fastscroller;

import android.view.View;

/**
 * Leaves the value list without a choice.
 */
final class ScreenTypeBackListener implements View.OnClickListener {
	final ScreenTypeListView view;

	ScreenTypeBackListener(ScreenTypeListView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (view.selectListener != null) {
			view.selectListener.onTypeBack();
		}
	}
}
