/*
 * Nudges the location seek bar by one on left or right key-down, then shows and saves the progress
 * the bar actually kept.
 */
package renterix.me.player.view.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Left and right on the location row move the subtitles one step down or up.
 */
final class SubTitleLocationKeyListener implements View.OnKeyListener {
	final SubTitleSettingFragment fragment;

	SubTitleLocationKeyListener(SubTitleSettingFragment subTitleSettingFragment) {
		super();
		this.fragment = subTitleSettingFragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int step = SubTitleSizeKeyListener.step(keyCode, event);
		if (step == 0) {
			return false;
		}
		// Progress is read back after setting because SeekBar clamps it to 0..max; at 0, left
		// leaves 0, and 0 is shown and saved again.
		fragment.locationSeekBar.setProgress(fragment.locationSeekBar.getProgress() + step);
		int location = fragment.locationSeekBar.getProgress();
		fragment.locationValue.setText(String.valueOf(location));
		SubTitleSettingFragment.saveLocation(fragment, location);
		return true;
	}
}
