/*
 * Reacts to page changes in the main pager, based on the configured device type. For device type
 * 0, pages 0 and 1 set the application mode to 0 or 1. For device type 2, the fragment at the
 * pager's current item is cleared and reloaded. Other device types and other positions change
 * nothing.
 */
package renterix.me.player.view.activity;

import android.support.v4.view.ViewPager;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.Logger;
import renterix.me.player.view.fragment.BaseFragment;

final class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		Logger.log("MainActivity", "MainActivity pagerChangeListener pageSelected" + position);
		
		/*
		 * 判断模式
		 */
		if(AppConfig.deviceType == 0) {
			
			if (position == 0) {
				SelvevelApplication.getInstance().setMode(0);
			} else if (position == 1) {
				SelvevelApplication.getInstance().setMode(1);
			}

		} else if(AppConfig.deviceType == 2) {
			// The fragment is taken from the pager's current item, not from the position argument.
			BaseFragment fragment = this.activity.getFragment(this.activity.viewPager.getCurrentItem());
			
			if ( fragment != null) {
				fragment.clearData();
				fragment.loadData();
			}
		}
	
	}
}
