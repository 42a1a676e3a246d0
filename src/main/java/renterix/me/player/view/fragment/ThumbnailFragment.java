/*
 * Shows the pictures of one album in a grid. The album comes from the activity's intent, and a
 * PictureGridController loads it into the grid and refreshes it. The fragment passes resume and
 * pause on to that controller and registers with the application for refresh events until
 * onDestroy, which also clears MemoryCache. A photo-deletion event refreshes the grid; an
 * album-deletion event closes the activity.
 */
package renterix.me.player.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.controller.PictureGridController;
import renterix.me.player.cache.MemoryCache;
import renterix.me.player.model.Album;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;

/**
 * 视图展示
 *
 */
public class ThumbnailFragment extends Fragment implements ResultListener {
    private PictureGridController thumbnailPresenter;
    private GridView thumbnailGrid;
    private final String pageName = "ThumbnailFragment";
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_thumbnail, container, false);
        thumbnailGrid = (GridView) view.findViewById(R.id.thumbnail_grid);
        headerLayout = (LinearLayout) view.findViewById(R.id.header);
        footerLayout = (LinearLayout) view.findViewById(R.id.file_indexbanner);
        // Dimensions come back as pixels and are truncated by the int casts.
        int width = (int) getResources().getDimension(R.dimen.thumbnail_item_wdith);
        thumbnailGrid.setColumnWidth(width);
        int top = (int) getResources().getDimension(R.dimen.thumbnail_grid_top);
        int left = (int) getResources().getDimension(R.dimen.thumbnail_grid_left);
        int space = (int) getResources().getDimension(R.dimen.thumbnail_grid_space);
        // left serves as both the side padding and the horizontal gap, so columns are spaced as
        // far apart as the grid is from its edges.
        thumbnailGrid.setPadding(left, top, left, top);
        thumbnailGrid.setHorizontalSpacing(left);
        thumbnailGrid.setVerticalSpacing(space);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        thumbnailPresenter = new PictureGridController();
        Intent intent = getActivity().getIntent();
        // The intent must carry an Album under "extra.album"; its title names the action bar and
        // is passed to the controller.
        Album album = (Album) intent.getSerializableExtra("extra.album");
        String title = album.getTitle();
        getActivity().getActionBar().setDisplayShowTitleEnabled(true);
        getActivity().getActionBar().setTitle(title);
        // Created here on the main thread, so the Handler posts to that thread's looper.
        Handler handler = new Handler();
        thumbnailPresenter.init(getActivity(), handler, thumbnailGrid, title);
        thumbnailPresenter.setStatusLayouts(footerLayout, headerLayout);
        thumbnailPresenter.loadPictures(album);
        // Registered only after the controller is set up, so onResult can call refresh on it;
        // removed again in onDestroy.
        SelvevelApplication.getInstance().addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // Each return to the page refreshes the grid before resuming the controller.
        if(thumbnailPresenter != null)
        	thumbnailPresenter.refresh();
        if(thumbnailPresenter != null)
        	thumbnailPresenter.resume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared memory cache when this grid is destroyed.
        MemoryCache.clear();
        SelvevelApplication.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        if(thumbnailPresenter != null)
        	thumbnailPresenter.pause();
    }

	@Override
	public final void onResult(RefreshEvent event) {
		if ("refresh.delete.photo.data"
				.equals(event.getAction())) {
			thumbnailPresenter.refresh();
		} else if ("refresh.delete.album.data"
				.equals(event.getAction())) {
			getActivity().finish();
		}
	}
}
