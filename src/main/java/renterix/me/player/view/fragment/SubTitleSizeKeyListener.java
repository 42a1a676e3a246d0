package renterix.me.player.view.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Left and right on the size row make the subtitles one size smaller or larger.
 */
final class SubTitleSizeKeyListener implements View.OnKeyListener {
	final SubTitleSettingFragment fragment;

	SubTitleSizeKeyListener(SubTitleSettingFragment subTitleSettingFragment) {
		super();
		this.fragment = subTitleSettingFragment;
	}

	/**
	 * -1 for left, 1 for right when the key goes down, else 0.
	 */
	static int step(int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return 0;
		}
		return keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : 0;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int step = step(keyCode, event);
		if (step == 0) {
			return false;
		}
		// SeekBar keeps the progress within 0..max; progress 0 is size 16
		fragment.fontSizeSeekBar.setProgress(fragment.fontSizeSeekBar.getProgress() + step);
		int size = fragment.fontSizeSeekBar.getProgress() + 16;
		fragment.fontSizeValue.setText(String.valueOf(size));
		SubTitleSettingFragment.saveFontSize(fragment, size);
		return true;
	}
}
