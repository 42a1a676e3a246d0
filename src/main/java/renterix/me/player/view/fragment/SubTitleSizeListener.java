/*
 * Maps seek-bar progress p to a subtitle font size of p + 16. The size label updates only during
 * user drags. The size is logged and saved once, when the touch ends.
 */
package renterix.me.player.view.fragment;

import android.widget.SeekBar;

final class SubTitleSizeListener implements SeekBar.OnSeekBarChangeListener {
	final SubTitleSettingFragment fragment;

	SubTitleSizeListener(SubTitleSettingFragment subTitleSettingFragment) {
		super();
		this.fragment = subTitleSettingFragment;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			SubTitleSettingFragment.logEvent(fragment, "font_size");
			// seek bar progress 0 corresponds to font size 16
			fragment.fontSizeValue.setText(String.valueOf(progress + 16));
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saves on every release, even if the value did not change; for example, progress 4 saves
		// 20.
		SubTitleSettingFragment.saveFontSize(fragment, seekBar.getProgress() + 16);
	}
}
