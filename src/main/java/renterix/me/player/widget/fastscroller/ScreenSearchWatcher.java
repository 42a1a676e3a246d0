/*
 * After each edit is applied, the search field's trimmed text goes to the panel's
 * ScreenSelectListener, so input of only spaces arrives as an empty string. The before and during
 * callbacks do nothing.
 */
package renterix.me.player.widget.fastscroller;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the typed search words to the panel's listener.
 */
final class ScreenSearchWatcher implements TextWatcher {
	final ScreenListView view;

	ScreenSearchWatcher(ScreenListView view) {
		this.view = view;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (view.selectListener != null) {
			view.selectListener.onSearch(s.toString().trim());
		}
	}
}
