package renterix.me.player.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import renterix.me.player.R;

/**
 * Shows the main screen's pages in the order of its list.
 */
final class MainPagerAdapter extends FragmentPagerAdapter {
	static final int[] TITLES = { R.string.page_movies, R.string.page_tvshows, R.string.page_photos };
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

	@Override
	public final CharSequence getPageTitle(int position) {
		return activity.getString(TITLES[position]);
	}
}
