package renterix.me.player.widget.fastscroller;

import android.view.View;

/**
 * The panel's titles and its button: code 0 confirms the choices.
 */
final class ScreenClickListener implements View.OnClickListener {
	final ScreenListView view;
	final byte code;

	ScreenClickListener(ScreenListView view, byte code) {
		this.view = view;
		this.code = code;
	}

	@Override
	public final void onClick(View v) {
		if (code == 0 && view.selectListener != null) {
			view.hideKeyboard();
			view.selectListener.onConfirm();
		}
	}
}
