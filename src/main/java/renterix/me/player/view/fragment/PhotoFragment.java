/*
 * Photo album grid built on BaseFragment's grid, loading and empty views, with PhotoController
 * doing the loading. AppConfig.sourceType chooses the mode: 0 shows local albums with the photo
 * menu's upload and loading items, and 2 shows remote albums with their own menu. Application
 * refresh events arrive in onResult and go to the controller, keyed by action and source type. The
 * other overrides answer BaseFragment callbacks for emptiness checks, refresh, reload, type
 * selection, menu state and the filter popup.
 */
package renterix.me.player.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.controller.PhotoController;
import renterix.me.player.model.Album;
import renterix.me.player.util.AnalyticsEvents;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;
import renterix.me.player.view.dialog.MenuPopup;
import renterix.me.player.view.dialog.ScanFileDialog;

public class PhotoFragment extends BaseFragment implements ResultListener {
    /**
     * Created in onActivityCreated; it is null before then.
     */
    private PhotoController photoController;
    private Handler handler;
    private MenuItem sortItem;
    private MenuItem uploadItem;
    private MenuItem loadingItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base onCreateView creates gridView, so it must run before the grid is set up.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Dimension values are cast to int, dropping any fraction. The side padding value also
        // serves as horizontal spacing, while photo_spec_spacing is used only vertically.
        int columnWidth = (int) getResources().getDimension(
                R.dimen.photo_spec_size);
        gridView.setColumnWidth(columnWidth);
        int top = (int) getResources()
                .getDimension(R.dimen.photo_spec_padding_top);
        int side = (int) getResources().getDimension(
                R.dimen.photo_spec_padding_lr);
        int spacing = (int) getResources().getDimension(
                R.dimen.photo_spec_spacing);
        gridView.setPadding(side, top, side, 0);
        gridView.setHorizontalSpacing(side);
        gridView.setVerticalSpacing(spacing);
        Logger.log("BaseFragment", "photo_view");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered in onCreate, so events can arrive before onActivityCreated creates
        // photoController; only the branches that check for null skip it then.
        SelvevelApplication.getInstance().addListener(this);
        Logger.log("BaseFragment", "photo_onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        photoController = new PhotoController();
        // init must come before setup and loadCategory, which load albums for the current source
        // type.
        photoController.init(getActivity(), handler, gridView);
        photoController.setup(loadingView, emptyView);
        photoController.loadCategory(AppConfig.sourceType);
        Logger.log("BaseFragment", "photo_onActivityCreated");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Logger.log("BaseFragment", "phone onCreateOptionsMenu");

        // Base menu items are added before the source-specific ones.
        initMenu(menu);

        // In local mode the filter item is hidden. The upload and loading items go to the
        // controller only if it already exists; otherwise they are kept just in the fields.
        if (AppConfig.sourceType == 0) {
            inflater.inflate(R.menu.photo, menu);
            uploadItem = menu.findItem(R.id.menu_items_upload);
            loadingItem = menu.findItem(R.id.menu_items_loading);
            menu.findItem(R.id.menu_filter).setVisible(false);
            if (photoController != null) {
                photoController.bindMenuItems(uploadItem, loadingItem);
            }

        } else if (AppConfig.sourceType == 2) {
            // RenterixMe相册
            inflater.inflate(R.menu.selvevel_menu, menu);
            // After the remote menu is inflated, updateMenuItems sets the loading item's
            // visibility at once.
            loadingItem = menu.findItem(R.id.menu_items_loading);
            sortItem = menu.findItem(R.id.menu_sort);
            updateMenuItems();
        }

    }

    @Override
    public void onDestroyOptionsMenu() {
        Logger.log("BaseFragment", "phone onDestroyOptionsMenu");
        super.onDestroyOptionsMenu();

        // Clears any running animation and action view on the loading item so the menu comes back
        // in its plain state.
        if (loadingItem != null) {
            View view = loadingItem.getActionView();
            if (view != null) {
                view.clearAnimation();
                loadingItem.setActionView(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("BaseFragment", "photo_onResume");
        if (photoController != null) {
            photoController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("BaseFragment", "photo_onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoController != null) {
            photoController.onDestroy();
        }
        SelvevelApplication.getInstance().removeListener(this);
    }

    @Override
    public final void checkEmpty(int category) {
        // Only category 2 is checked; it is reloaded when the controller holds no albums.
        if (category == 2) {
            List<Album> albums = photoController.getAlbums();

            if (albums == null || albums.size() == 0) {
                if (photoController != null) {
                    photoController.loadCategory(category);
                }
            }
        }
    }

    @Override
    public final void refresh() {
        // Refreshes only when canShowMenu allows it.
        if (photoController != null && canShowMenu()) {
            photoController.refresh();
        }
    }

    @Override
    public final void reloadData(int index) {
        // Index 2 reloads that category; index 0 records an analytics event and then sorts. Other
        // indexes do nothing.
        if (index == 2) {
            if (photoController != null) {
                photoController.loadCategory(index);
            }
        } else if (index == 0) {
            if (photoController != null) {
                MobclickAgent.onEvent(getActivity(),
                        AnalyticsEvents.EVENT_ID,
                        AnalyticsEvents.EVENT_LABEL);
                photoController.sort();
            }
        }
    }

    @Override
    public final void onTypeSelected(int index) {
        // Only index 0 opens the scan dialog, which is given the controller.
        if (index == 0) {
            new ScanFileDialog(getActivity(), 1, photoController).show();
        }
    }

    @Override
    public final void onResult(RefreshEvent event) {
        // A string payload deletes that one album; a null payload reloads every album.
        if ("refresh.delete.album.data".equals(event.getAction())) {
            String data = (String) event.getData();
            if (data != null) {
                photoController.deleteAlbum(data);
            } else {
                photoController.reloadAll();
            }
        } else if ("refresh.add.album.screenshot.data".equals(event
                .getAction())) {
            Album album = (Album) event.getData();
            // In local mode the new album is inserted with the argument 1; in any other mode it is
            // appended.
            if (AppConfig.sourceType == 0) {
                photoController
                        .insertAlbum(album, 1);

            } else {
                photoController.addAlbum(album);
            }
        } else if ("refresh.down.photo".equals(event.getAction())) {
            Album album = (Album) event.getData();
            // Updates a downloaded album in local mode only.
            if (AppConfig.sourceType == 0) {
                photoController.updateAlbum(album);
            }
        } else if ("refresh.selvevel.data".equals(event.getAction())
                || "refresh.selvevel.pictrue.fliter.data".equals(event.getAction())) {
            // Remote data and filter changes reload category 2; other modes ignore them.
            if (AppConfig.sourceType == 2) {
                if (photoController != null) {
                    photoController.loadCategory(AppConfig.sourceType);
                }
            }
        } else if ("resfresh.not.networK".equals(event.getAction())) {
            // Shows a no-network message in remote mode only.
            if (AppConfig.sourceType == 2 && photoController != null) {
                photoController.showMessage(getString(R.string.no_network), 0);
            }
        } else if ("resfresh.connect.networK".equals(event.getAction())) {
            if (AppConfig.sourceType == 2) {
                if (photoController != null) {
                    photoController.loadCategory(AppConfig.sourceType);
                }
            }
        } else if ("refresh.sdcard.mount".equals(event.getAction())) {
            // Mounting storage and scan results both trigger a full album refresh in local mode.
            if (AppConfig.sourceType == 0) {
                if (photoController != null) {
                    photoController.refreshAlbums(true);
                }
            }
        } else if ("refresh.scan.album.datas".equals(event.getAction())) {
            if (AppConfig.sourceType == 0) {
                if (photoController != null) {
                    photoController.refreshAlbums(true);
                }
            }
        } else if ("refresh.scan.album.data.pre"
                .equals(event.getAction())) {
            // The pre-scan event starts the controller's pre-scan in local mode.
            if (AppConfig.sourceType == 0) {
                if (photoController != null) {
                    photoController.preScan(true);
                }
            }
        }
    }

    @Override
    public final void updateMenuItems() {
        // Only the loading item follows canShowMenu, and only in remote mode.
        if (AppConfig.sourceType == 2) {
            boolean visible = canShowMenu();
            if (loadingItem != null) {
                loadingItem.setVisible(visible);
            }
        }
    }

    @Override
    public final void showFilterDialog() {
        // The filter popup exists only in remote mode and is anchored to the window's decor view.
        if (AppConfig.sourceType == 2) {
            new MenuPopup(getActivity()).show(getActivity().getWindow().getDecorView());
        }
    }
}
