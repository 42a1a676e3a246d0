package renterix.me.player.widget.fastscroller;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the panel outside the search field hides the keyboard.
 */
final class ScreenRootTouchListener implements View.OnTouchListener {
	final ScreenListView view;

	ScreenRootTouchListener(ScreenListView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		view.hideKeyboard();
		return false;
	}
}
