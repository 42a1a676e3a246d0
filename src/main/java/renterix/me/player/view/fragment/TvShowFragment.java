/*
 * Shows the TV show library in the grid inherited from BaseFragment, loading and refreshing it
 * through a TvShowListController. onCreate enables the options menu and registers the fragment as
 * an application-wide result listener. onActivityCreated builds the controller with a new Handler,
 * the grid and BaseFragment's loading and empty views, then starts a load with default arguments.
 * Application events reload with default arguments, reload with a filter bundle, or show a network
 * error. The sort, refresh and filter menu items follow canShowMenu(), and onDestroy destroys the
 * controller and unregisters the listener.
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

import jsonrpc.api.call.model.VideoModel.TVShowDetail;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.controller.TvShowListController;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;
import renterix.me.player.util.SettingsManager;
import renterix.me.player.view.dialog.TvShowPickerDialog;

public class TvShowFragment extends BaseFragment implements ResultListener {
    private TvShowListController listController;
    private MenuItem filterItem;
    private MenuItem sortItem;
    private MenuItem refreshItem;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Dimensions come back in pixels as floats and are truncated, e.g. 120.6 becomes 120.
        int columnWidth = (int) getResources().getDimension(R.dimen.vmovie_list_view_column_width);
        int top = (int) getResources().getDimension(R.dimen.vmovie_gridview_padding_top);
        int bottom = (int) getResources()
                .getDimension(R.dimen.vmovie_gridview_padding_bottom);
        int centerPadding = (int) getResources().getDimension(R.dimen.vmovie_gridview_padding_center);
        int horizontalSpacing = (int) getResources()
                .getDimension(R.dimen.vmovie_gridview_horizontal_Spacing);
        int verticalSpacing = (int) getResources().getDimension(R.dimen.vmovie_gridview_vertical_Spacing);
        gridView.setColumnWidth(columnWidth);
        // The same centre padding is used on the left and the right, so the columns sit centred.
        gridView.setPadding(centerPadding, top, centerPadding, bottom);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);
        Logger.log("BaseFragment", "TVShow_view");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("BaseFragment", "TVShow_onCreate");
        setHasOptionsMenu(true);
        // Paired with removeListener in onDestroy; between the two calls onResult can run whenever
        // the application notifies its listeners.
        SelvevelApplication.getInstance().addListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A Handler made here is bound to the thread running this callback, the main thread, so
        // work posted through it runs on the UI thread.
        handler = new Handler();
        listController = new TvShowListController();
        listController.setup(getActivity(), handler, gridView);
        // Order matters: setup, then bindViews, then load, so the controller has its grid and
        // views before the first load is requested.
        listController.bindViews(loadingView, emptyView);
        if (listController != null) {
            Bundle args = TvShowListController.buildArgs();
            listController.load(args);
        }
        Logger.log("BaseFragment", "TVShow_onActivityCreated");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // BaseFragment's menu setup runs before this fragment's own items are inflated and looked
        // up by id.
        initMenu(menu);
        inflater.inflate(R.menu.vmovie, menu);
        filterItem = menu.findItem(R.id.vmovie_fliter_menu);
        sortItem = menu.findItem(R.id.vmovie_sort_menu);
        refreshItem = menu.findItem(R.id.vmovie_refresh_menu);
        // Applies canShowMenu() to the items just found.
        updateMenuItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("BaseFragment", "TVShow_onResume");
        if (listController != null) {
            // Resumes the controller only once onActivityCreated has created it.
            listController.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("BaseFragment", "TVShow_onPause");
        if (listController != null) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listController != null) {
            // Guarded because onActivityCreated may never have run if the fragment is destroyed
            // early.
            listController.destroy();
        }
        SelvevelApplication.getInstance().removeListener(this);
        Logger.log("BaseFragment", "TVShow_onDestroy");
    }

    @Override
    public final void checkEmpty(int pos) {
        // Reloads with default arguments only when the controller holds no items, so a filled grid
        // keeps its data.
        List<TVShowDetail> list = listController.getItems();
        if ((list == null || list.size() == 0) && listController != null) {
            Bundle args = TvShowListController.buildArgs();
            listController.load(args);
        }
    }

    @Override
    public final void reloadData(int id) {
        if (listController != null) {
            // Always reloads with default arguments built by buildArgs(), not with a filter
            // bundle.
            Bundle args = TvShowListController.buildArgs();
            listController.load(args);
        }

    }

    @Override
    public final void refresh() {
        // Reloads under the same condition that shows the refresh menu item.
        if (listController != null && canShowMenu()) {
            listController.reloadList();
        }
    }

    @Override
    public final void onTypeSelected(int type) {

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        Logger.log("BaseFragment", "TVShow_onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log("BaseFragment", "TVShow_onDetach");
    }

    @Override
    public final void onResult(RefreshEvent event) {
        // Dispatches on the action string; only the four actions below cause anything, and all
        // other events are ignored.
        if ("refresh.selvevel.data".equals(event.getAction())) {
            if (listController != null) {
                Bundle args = TvShowListController.buildArgs();
                listController.load(args);
            }
        } else if ("refresh.selvevel.tvshow.fliter.data".equals(event.getAction())) {
            // The filter event's data is a Bundle; it is saved through SettingsManager and then
            // used directly as the load arguments in place of buildArgs().
            Bundle resultBundle = (Bundle) event.getData();
            SettingsManager.getInstance().saveTvShowFilter(resultBundle);
            if (listController != null) {
                listController.load(resultBundle);
            }
        } else if ("resfresh.not.networK".equals(event.getAction())) {
            if (listController != null) {
                listController.showMessage(getString(R.string.network_error), 0);
            }
        } else if ("resfresh.connect.networK".equals(event.getAction())) {
            if (listController != null) {
                Bundle args = TvShowListController.buildArgs();
                listController.load(args);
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
        // The picker is shown only when AppConfig.netState is 2; otherwise nothing happens.
        if (AppConfig.netState == 2) {
            // The shared picker instance is reloaded before each show and is anchored to the
            // activity's decor view.
            TvShowPickerDialog dialog = TvShowPickerDialog.getInstance(getActivity());
            dialog.reload();
            dialog.show(getActivity().getWindow().getDecorView());
        }

    }
}
