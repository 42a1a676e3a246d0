package renterix.me.player.widget.fastscroller;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the panel's empty space from reaching the page below it.
 */
final class PictureTypeTouchListener implements View.OnTouchListener {
	final PictureTypeListView view;

	PictureTypeTouchListener(PictureTypeListView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
