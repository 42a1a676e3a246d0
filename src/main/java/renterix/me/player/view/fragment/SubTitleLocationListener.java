/*
 * Follows the location seek bar: while the user drags, the shown number tracks the progress, and
 * the value is saved only when the drag ends.
 */
package renterix.me.player.view.fragment;

import android.widget.SeekBar;

final class SubTitleLocationListener implements SeekBar.OnSeekBarChangeListener {
	final SubTitleSettingFragment fragment;

	SubTitleLocationListener(SubTitleSettingFragment subTitleSettingFragment) {
		super();
		this.fragment = subTitleSettingFragment;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The location is the seek bar's progress itself.
		if (fromUser) {
			// Only user drags update the text here; setProgress from the key listener reports
			// fromUser false, and that listener sets its own text.
			SubTitleSettingFragment.logEvent(fragment, "location");
			fragment.locationValue.setText(String.valueOf(progress));
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saving on release gives one write per drag instead of one per progress step.
		SubTitleSettingFragment.saveLocation(fragment, seekBar.getProgress());
	}
}
