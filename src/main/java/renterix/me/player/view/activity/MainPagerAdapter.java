package renterix.me.player.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Shows the main screen's pages in the order of its list.
 */
final class MainPagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;

	MainPagerAdapter(MainActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
	}

	@Override
	public final Fragment getItem(int position) {
		return activity.pages.get(position);
	}

	@Override
	public final int getCount() {
		return activity.pages.size();
	}
}
