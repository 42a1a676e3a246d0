/*
 * init has to run first, because it builds the adapter that every change goes through and the
 * picture service that loads the server's albums. Each edit (delete, insert, add, update) copies
 * the adapter's albums with getAlbums, changes the copy and passes it back through showAlbums.
 * showAlbums then shows either the grid or the empty message. Scans run in MediaScanService, and
 * preScan and refreshAlbums mark a scan's start and end. The scanning flag keeps that state, so a
 * menu bound later shows its spinner correctly.
 */
package renterix.me.player.api.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import renterix.me.player.R;
import renterix.me.player.api.adapter.ImageListAdapter;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.service.PictureService;
import renterix.me.player.cache.PictureServiceFactory;
import renterix.me.player.dao.impl.AlbumDaoImpl;
import renterix.me.player.model.Album;
import renterix.me.player.model.ImageItem;
import renterix.me.player.util.AppConfig;
import renterix.me.player.util.MediaManager;
import renterix.me.player.view.service.MediaScanService;
import renterix.me.player.widget.fastscroller.FastScrollerListener;

/**
 * The photo page's album grid: the phone's albums (source 0), as the last album scan of the
 * chosen folders stored them, or the media server's (source 2), filtered. A tap opens the album's
 * pictures.
 */
public final class PhotoController extends BaseGridController implements FastScrollerListener {
	private PictureService pictureService;
	ImageListAdapter adapter;
	private MenuItem loadingItem;
	private boolean scanning;
	/**
	 * One callback is built and reused for every server load; the albums come back through it.
	 */
	private final BackgroundTask<List<Album>> albumListCallback = new AlbumListCallback(this);

	public final void init(Activity activity, Handler h, GridView gv) {
		initGrid(activity, h, gv);
		// The service takes this controller as its listener; onResume and onDestroy set and clear
		// it again.
		pictureService = PictureServiceFactory.getPictureService(activity, this);
		adapter = new ImageListAdapter(activity);
		adapter.setImageLoader(pictureService);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AlbumClickListener(this));
		gridView.setOnScrollListener(createScrollListener(adapter));
	}

	public final void setup(View loadingView, TextView emptyView) {
		bindViews(loadingView, emptyView);
	}

	/**
	 * The scan's spinner in the menu of source 0.
	 */
	public final void bindMenuItems(MenuItem uploadItem, MenuItem loadingItem) {
		this.loadingItem = loadingItem;
		// A scan that started before the menu existed still shows its spinner.
		loadingItem.setVisible(scanning);
	}

	/**
	 * Shows the albums of source 0 (the phone) or 2 (the server).
	 */
	public final void loadCategory(int category) {
		if (category == 0) {
			// The phone's albums are read from the store right away, on the calling thread.
			showAlbums(new AlbumDaoImpl(activity).getLocalAlbums());
		} else if (category == 2) {
			// The grid is emptied and the spinner shown before the server load, which answers
			// later. Sources other than 0 and 2 change nothing.
			adapter.clear();
			showLoading(true);
			pictureService.loadServerAlbums(albumListCallback);
		}
	}

	final void showAlbums(List<? extends ImageItem> albums) {
		adapter.setItems(new ArrayList<ImageItem>(albums), true);
		if (albums.isEmpty()) {
			// The text depends on AppConfig.sourceType, not on which list was passed.
			showMessage(activity.getString(AppConfig.sourceType == 0 ? R.string.album_list_empty
					: R.string.picture_list_empty), 1);
		} else {
			showContent();
		}
	}

	public final List<Album> getAlbums() {
		List<Album> albums = new ArrayList<Album>();
		for (ImageItem item : adapter.getItems()) {
			// Every adapter item has to be an Album; any other ImageItem throws ClassCastException
			// here.
			albums.add((Album) item);
		}
		return albums;
	}

	/**
	 * The phone's albums by title.
	 */
	public final void sort() {
		// The albums are read again from the store, not taken from the grid.
		List<Album> albums = new AlbumDaoImpl(activity).getLocalAlbums();
		Collections.sort(albums, new Comparator<Album>() {
			@Override
			public int compare(Album a, Album b) {
				// Case is ignored, so "beach" sorts before "City".
				return a.getTitle().compareToIgnoreCase(b.getTitle());
			}
		});
		showAlbums(albums);
	}

	/**
	 * Source 0 scans the chosen folders again; source 2 loads the server's albums again.
	 */
	public final void refresh() {
		if (AppConfig.sourceType == 0) {
			startScan(MediaManager.getPathStore(activity).getPathsByType(1));
		} else {
			loadCategory(AppConfig.sourceType);
		}
	}

	/**
	 * The folder picker closed: scans the chosen album folders when they are not the ones it
	 * found on opening.
	 */
	@Override
	public final void onPathsChanged(List<String> paths) {
		List<String> chosen = MediaManager.getPathStore(activity).getPathsByType(1);
		// List.equals also compares order, so the same folders in another order start a scan too.
		if (!chosen.equals(paths)) {
			startScan(chosen);
		}
	}

	private void startScan(List<String> paths) {
		Intent intent = new Intent(activity, MediaScanService.class);
		intent.setAction("action.album");
		// The list is copied because putStringArrayListExtra takes only an ArrayList.
		intent.putStringArrayListExtra("action.entry", new ArrayList<String>(paths));
		activity.startService(intent);
	}

	public final void preScan(boolean show) {
		scanning = show;
		showLoading(show);
		// The menu may not be bound yet; bindMenuItems applies the flag later.
		if (loadingItem != null) {
			loadingItem.setVisible(show);
		}
	}

	/**
	 * A scan ended: shows the albums it stored.
	 */
	public final void refreshAlbums(boolean reload) {
		// The scan state ends even when nothing is reloaded.
		preScan(false);
		if (reload) {
			loadCategory(0);
		}
	}

	public final void deleteAlbum(String path) {
		new AlbumDaoImpl(activity).deleteLocalAlbum(path);
		List<Album> albums = getAlbums();
		// The loop walks a second copy, so removing from albums cannot break it. Every album with
		// that path is removed.
		for (Album album : getAlbums()) {
			if (album.getPath().equals(path)) {
				albums.remove(album);
			}
		}
		showAlbums(albums);
	}

	public final void reloadAll() {
		loadCategory(AppConfig.sourceType);
	}

	public final void insertAlbum(Album album, int position) {
		List<Album> albums = getAlbums();
		// The position is capped at the size: position 9 with 4 albums appends at index 4. A
		// negative position throws.
		albums.add(Math.min(position, albums.size()), album);
		showAlbums(albums);
	}

	public final void addAlbum(Album album) {
		List<Album> albums = getAlbums();
		albums.add(album);
		showAlbums(albums);
	}

	public final void updateAlbum(Album album) {
		List<Album> albums = getAlbums();
		for (int i = 0; i < albums.size(); i++) {
			if (albums.get(i).getPath().equals(album.getPath())) {
				// Every entry with the same path is replaced, not just the first one.
				albums.set(i, album);
			}
		}
		showAlbums(albums);
	}

	public final void onResume() {
		pictureService.setListener(this);
	}

	public final void onDestroy() {
		pictureService.setListener(null);
	}

	/**
	 * The album grid loads everything at once, so scrolling and paging do nothing here.
	 */
	@Override
	final void onScrollIdle(AbsListView view) {
	}

	@Override
	final void onLoadMore() {
	}

	/**
	 * AbstractManager calls this on its own thread: the message goes to the main thread.
	 */
	@Override
	public final void handleError(Exception e) {
		// The error arrives on the manager's thread, so the message is posted to the main thread.
		postRunnable(new Runnable() {
			@Override
			public void run() {
				showMessage(activity.getString(R.string.network_error), 0);
			}
		});
	}
}
