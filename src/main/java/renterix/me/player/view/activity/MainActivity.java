package renterix.me.player.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import renterix.me.player.R;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.AppSession;
import renterix.me.player.util.HeartbeatManager;
import renterix.me.player.view.dialog.ScanFileDialog;
import renterix.me.player.view.fragment.BaseFragment;
import renterix.me.player.view.fragment.PhotoFragment;
import renterix.me.player.view.fragment.TvShowFragment;
import renterix.me.player.view.fragment.VMovieFragment;

/**
 * The main screen: a pager of the library pages, whose menus reach the hooks of the page shown.
 * The session with the current server lives while this screen does.
 */
public class MainActivity extends FragmentActivity {
	ViewPager viewPager;
	final List<BaseFragment> pages = new ArrayList<BaseFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		pages.add(new VMovieFragment());
		pages.add(new TvShowFragment());
		pages.add(new PhotoFragment());
		viewPager = (ViewPager) findViewById(R.id.main_pager);
		viewPager.setAdapter(new MainPagerAdapter(this));
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		ServerInfo server = AppSession.getInstance().getServer();
		if (server != null) {
			AppConfig.netState = 2;
			HeartbeatManager.getInstance().start(server, getApplicationContext());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BaseFragment page = getFragment(viewPager.getCurrentItem());
		int id = item.getItemId();
		if (id == R.id.main_downloads) {
			startActivity(new Intent(this, DownloadActivity.class));
		} else if (id == R.id.menu_item_server) {
			Intent intent = new Intent(this, FragmentDialogActivity.class);
			intent.setAction("action.selvevel.servers");
			startActivityForResult(intent, 0);
		} else if (page == null) {
			return super.onOptionsItemSelected(item);
		} else if (id == R.id.vmovie_fliter_menu || id == R.id.menu_filter) {
			page.showFilterDialog();
		} else if (id == R.id.vmovie_sort_menu) {
			page.reloadData(id);
		} else if (id == R.id.vmovie_refresh_menu || id == R.id.menu_items_loading) {
			page.refresh();
		} else if (id == R.id.menu_sort) {
			page.reloadData(AppConfig.sourceType);
		} else if (id == R.id.menu_video_folders) {
			new ScanFileDialog(this, 0, new VideoFoldersListener(this)).show();
		} else if (id == R.id.menu_folders) {
			page.onTypeSelected(0);
		} else if (id == R.id.menu_source) {
			// The photo page shows the phone's albums (source 0) or the server's (2).
			AppConfig.sourceType = AppConfig.sourceType == 0 ? 2 : 0;
			invalidateOptionsMenu();
			page.reloadData(AppConfig.sourceType);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new Thread(new ServerStopTask(this, AppSession.getInstance().getServer())).start();
	}

	final BaseFragment getFragment(int position) {
		return position >= 0 && position < pages.size() ? pages.get(position) : null;
	}
}
