/*
 * Shows the movie library in the grid inherited from BaseFragment, loading and refreshing it
 * through a MovieListController. onCreate enables the options menu and registers the fragment as
 * an application-wide result listener. onActivityCreated builds the controller with a new Handler,
 * the grid and BaseFragment's loading and empty views, then loads with default arguments.
 * Application events reload with default arguments or with a filter bundle; the network error and
 * reconnect events act only when AppConfig.netState is 2. The sort, refresh and filter menu items
 * follow canShowMenu(), and onDestroy destroys the controller and unregisters the listener.
 */
package renterix.me.player.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.MovieDetail;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.controller.MovieListController;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;
import renterix.me.player.util.SettingsManager;
import renterix.me.player.view.dialog.MoviePickerDialog;

public class VMovieFragment extends BaseFragment implements ResultListener {
	private MovieListController movieController;
	private MenuItem filterItem;
	private MenuItem sortItem;
	private MenuItem refreshItem;
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Dimensions are read in pixels and truncated to int.
		int columnWidth = (int) getResources().getDimension(R.dimen.vmovie_list_view_column_width);
		int top = (int) getResources().getDimension(R.dimen.vmovie_gridview_padding_top);
		int centerPadding = (int) getResources().getDimension(R.dimen.vmovie_gridview_padding_center);
		int horizontalSpacing = (int) getResources().getDimension(R.dimen.vmovie_gridview_horizontal_Spacing);
		int verticalSpacing = (int) getResources().getDimension(R.dimen.vmovie_gridview_vertical_Spacing);
		gridView.setColumnWidth(columnWidth);
		// Bottom padding is 0 here, while left and right share the centre padding.
		gridView.setPadding(centerPadding, top, centerPadding, 0);
		gridView.setHorizontalSpacing(horizontalSpacing);
		gridView.setVerticalSpacing(verticalSpacing);
		Logger.log("BaseFragment", "vmovie_onCreateView");
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Paired with removeListener in onDestroy; onResult can be called at any time between the
		// two.
		SelvevelApplication.getInstance().addListener(this);
		Logger.log("BaseFragment", "vmovie__onCreate");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The Handler is bound to the main thread, which runs this callback.
		handler = new Handler();
		movieController = new MovieListController();
        movieController.setup(getActivity(), handler, gridView);
        // The controller gets its grid, then the loading and empty views, before the first load.
        movieController.bindViews(loadingView, emptyView);
		Bundle args = MovieListController.buildArgs();
        movieController.load(args);
		Logger.log("BaseFragment", "vmovie_onActivityCreated");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// BaseFragment's menu setup runs before this fragment's items are inflated and looked up.
		initMenu(menu);
		inflater.inflate(R.menu.vmovie, menu);
		filterItem = menu.findItem(R.id.vmovie_fliter_menu);
		sortItem = menu.findItem(R.id.vmovie_sort_menu);
		refreshItem = menu.findItem(R.id.vmovie_refresh_menu);
		updateMenuItems();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log("BaseFragment", "vmovie__onResume");
		if (movieController != null) {
			// Guarded because the controller exists only after onActivityCreated.
			movieController.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.log("BaseFragment", "vmovie_onPause");
		if (movieController != null) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (movieController != null) {
			movieController.destroy();
		}
		SelvevelApplication.getInstance().removeListener(this);
		Logger.log("BaseFragment", "vmovie_onDestroy");
	}

	@Override
	public final void checkEmpty(int pos) {
		// Reloads with default arguments only when the controller holds no items.
		List<MovieDetail> list = movieController.getItems();
		if ((list == null || list.size() == 0) && movieController != null) {
			Bundle args = MovieListController.buildArgs();
            movieController.load(args);
		}
	}

	@Override
	public final void reloadData(int id) {
		// Always reloads with buildArgs() defaults, not a saved filter.
		if (movieController != null) {
			Bundle args = MovieListController.buildArgs();
            movieController.load(args);
		}
	}

	@Override
	public final void refresh() {
		// Reloads under the same condition that shows the refresh menu item.
		if (movieController != null && canShowMenu()) {
			movieController.reloadList();
		}
	}

	@Override
	public final void onTypeSelected(int type) {

	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		Logger.log("BaseFragment", "vmovie_onAttach");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.log("BaseFragment", "vmovie_onDetach");
	}

	@Override
	public final void onResult(RefreshEvent event) {
		// Dispatches on the action string; the sort action is matched but causes nothing, and
		// unknown actions are ignored.
		if ("refresh.selvevel.data".equals(event.getAction())) {
			Bundle args = MovieListController.buildArgs();
            movieController.load(args);
		} else if ("refresh.selvevel.sort.movie.data".equals(event.getAction())) {

		} else if ("refresh.selvevel.flter.data".equals(event.getAction())) {
			// The filter event's data is a Bundle; it is saved through SettingsManager and then
			// used as the load arguments.
			Bundle resultBundle = (Bundle) event.getData();
			SettingsManager.getInstance().saveMovieFilter(resultBundle);
			movieController.load(resultBundle);
		} else if ("resfresh.not.networK".equals(event.getAction())) {
			// The network-error message and the reconnect reload both happen only when
			// AppConfig.netState is 2.
			if (AppConfig.netState == 2) {
                movieController.showMessage(getString(R.string.network_error), 0);
			}
		} else if ("resfresh.connect.networK".equals(event.getAction())) {
			if (AppConfig.netState == 2) {
				// On reconnect, the list is reloaded with default arguments.
				Bundle args = MovieListController.buildArgs();
                movieController.load(args);
				Logger.log("BaseFragment", "刷新联网数据:");
			}
		}
	}

	@Override
	public final void updateMenuItems() {

		// Each item is null until onCreateOptionsMenu finds it, so the checks let this run at any
		// time.
		boolean showMenus = canShowMenu();
		if (sortItem != null) {
			sortItem.setVisible(showMenus);
		}
		if (refreshItem != null) {
			refreshItem.setVisible(showMenus);
		}
		if (filterItem != null) {
			filterItem.setVisible(showMenus);
		}
	}

	@Override
	public final void showFilterDialog() {
		// The picker is shown only when AppConfig.netState is 2.
		if (AppConfig.netState == 2) {
			// The shared picker instance is reloaded before each show and is anchored to the
			// activity's decor view.
			MoviePickerDialog dialog = MoviePickerDialog.getInstance(getActivity());
			dialog.reload();
			dialog.show(getActivity().getWindow().getDecorView());
		}

	}

}
