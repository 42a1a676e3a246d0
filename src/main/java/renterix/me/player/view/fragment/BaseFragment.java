package renterix.me.player.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import renterix.me.player.R;
import renterix.me.player.util.AppSession;

/**
 * A page of the main screen: a grid with its loading and message views. The main screen routes
 * the menus to the hooks of the page it shows.
 */
public abstract class BaseFragment extends Fragment {
	protected GridView gridView;
	protected View loadingView;
	protected TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_grid, container, false);
		gridView = (GridView) view.findViewById(R.id.grid_view);
		loadingView = view.findViewById(R.id.loading_view);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		return view;
	}

	/**
	 * Menu items every page shows, before its own.
	 */
	protected final void initMenu(Menu menu) {
		menu.add(0, R.id.menu_item_server, 0, R.string.ls_server);
	}

	/**
	 * The server pages' menus show while a server is selected.
	 */
	protected final boolean canShowMenu() {
		return AppSession.getInstance().getServer() != null;
	}

	/**
	 * Loads the page when it holds nothing.
	 */
	public abstract void checkEmpty(int pos);

	/**
	 * The sort menu: reloads the page in its saved order.
	 */
	public abstract void reloadData(int id);

	/**
	 * The refresh menu.
	 */
	public abstract void refresh();

	public abstract void onTypeSelected(int type);

	public abstract void updateMenuItems();

	/**
	 * The filter menu: shows the page's picker.
	 */
	public abstract void showFilterDialog();

	public void clearData() {
	}

	public void loadData() {
		checkEmpty(0);
	}
}
