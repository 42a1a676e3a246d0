/*
 * Moves the chosen subtitle colour one swatch left or right on D-pad key-down, using the step
 * helper from SubTitleSizeKeyListener, then updates the swatch weights and saves the colour.
 */
package renterix.me.player.view.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Left and right on the colour row pick the swatch beside the chosen one.
 */
final class SubTitleColorKeyListener implements View.OnKeyListener {
	final SubTitleSettingFragment fragment;

	SubTitleColorKeyListener(SubTitleSettingFragment subTitleSettingFragment) {
		super();
		this.fragment = subTitleSettingFragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int step = SubTitleSizeKeyListener.step(keyCode, event);
		// Key-ups and other keys return false, so the view's normal handling, such as focus moves,
		// still gets them.
		if (step == 0) {
			return false;
		}
		// Clamped to the five swatches 0..4, so right at 4 stays at 4 and left at 0 stays at 0.
		int index = Math.max(0, Math.min(4, fragment.colorIndex + step));
		fragment.colorIndex = index;
		fragment.applyColorWeights(index);
		SubTitleSettingFragment.saveColor(fragment, index);
		return true;
	}
}
