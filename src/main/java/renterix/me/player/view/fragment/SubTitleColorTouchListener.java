package renterix.me.player.view.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the colour bar picks the swatch under it, one fifth of the bar each.
 */
final class SubTitleColorTouchListener implements View.OnTouchListener {
	final SubTitleSettingFragment fragment;

	SubTitleColorTouchListener(SubTitleSettingFragment subTitleSettingFragment) {
		super();
		this.fragment = subTitleSettingFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0) {
			int index = Math.max(0, Math.min(4, (int) (event.getX() * 5 / v.getWidth())));
			SubTitleSettingFragment.logEvent(fragment, "color");
			fragment.colorIndex = index;
			fragment.applyColorWeights(index);
			SubTitleSettingFragment.saveColor(fragment, index);
		}
		return true;
	}
}
