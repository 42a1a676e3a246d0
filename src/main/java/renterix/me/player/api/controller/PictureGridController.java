/*
 * Sets up the picture grid. init connects the grid to an ImageListAdapter that loads images
 * through the PictureService, sends item taps to PictureItemClickListener and uses the base
 * class's scroll listener. loadPictures asks the service for local or server pictures depending on
 * the album type, and PictureListCallback puts the result into the adapter. resume and pause
 * attach this controller to the service as its listener and detach it again.
 */
package renterix.me.player.api.controller;

import android.app.Activity;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.List;

import renterix.me.player.api.adapter.ImageListAdapter;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.service.PictureService;
import renterix.me.player.cache.PictureServiceFactory;
import renterix.me.player.model.Album;
import renterix.me.player.model.ImageItem;
import renterix.me.player.util.AppConfig;

/**
 * 图片 grid 控制器
 *
 */
public final class PictureGridController extends BaseGridController {
	private PictureService pictureService;
	/**
	 * Package-private so the click listener and list callback can reach the shown items.
	 */
	ImageListAdapter adapter;
	/**
	 * Passed to the slide screen as the picture name when an item is tapped.
	 */
	String title;
	
	/**
	 * 初始化 UI 控件
	 * 
	 * @param activity
	 * @param h
	 * @param gv
	 * @param title
	 */
	public final void init(Activity activity, Handler h, GridView gv, String title) {
		this.title = title;
		
		// The grid base is set up only on the first call. The service, adapter and listeners are
		// rebuilt on every init.
		if (!isInitialized())
			super.initGrid(activity, h, gv);
		
		pictureService = PictureServiceFactory.getPictureService(this.activity, this);
		adapter = new ImageListAdapter(this.activity);
		adapter.setImageLoader(pictureService);
		gridView.setOnItemClickListener(new PictureItemClickListener(this));
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(createScrollListener(adapter));
	}
	
	/**
	 * One callback instance serves every load, so each finished load overwrites the adapter's
	 * items.
	 */
	private BackgroundTask<List<ImageItem>> pictureListCallback = new PictureListCallback(this);
	
	public final void loadPictures(Album album) {
		// Album types other than "local_pic" and "server_pic" start no load.
		if ("local_pic".equals(album.getType())) {
			// AppConfig is initialised before a local load starts.
			AppConfig.init(this.activity);
			pictureService.loadLocalPictures(pictureListCallback, album);
		} else if ("server_pic".equals(album.getType())) {
			pictureService.loadServerPictures(pictureListCallback, album);
		}
	}
	
	public final List<ImageItem> getPictures() {
		// Null before init has created the adapter.
		return adapter != null ? adapter.getItems() : null;
	}
	
	public final void refresh() {
		// Needs init first; adapter is null until then.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	final void onScrollIdle(AbsListView view) {
		
	}
	
	@Override
	final void onLoadMore() {
		
	}
	
	@Override
	public final void handleError(Exception e) {
	}
	
	public final void resume() {
		if (pictureService != null) {
			pictureService.setListener(this);
		}
	}
	
	public final void pause() {
		if (pictureService != null) {
			pictureService.setListener(null);				
		}
	}

}
