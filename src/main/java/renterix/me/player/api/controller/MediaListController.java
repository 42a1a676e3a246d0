/*
 * Loads local files, server media lists and saved records through a PlayManager or a
 * RecordManager, and passes each result to an adapter bound to a list or grid view. Each load
 * hands the manager a BackgroundTask whose run fills the matching adapter. So an init method must
 * come before loads, and the bind methods must come before the callbacks that fill their adapters.
 * The manager's reference back to this controller is attached and detached with the screen, but
 * kept while the loading dialog is up. Dismissing that dialog mid-load replaces the manager
 * thread.
 */
package renterix.me.player.api.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import renterix.me.player.api.adapter.FileListAdapter;
import renterix.me.player.api.adapter.ItemImageAdapter;
import renterix.me.player.api.adapter.RecordAdapter;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.task.RecordManager;
import renterix.me.player.cache.PlayManager;
import renterix.me.player.cache.PlayManagerThread;
import renterix.me.player.cache.RecordManagerProvider;
import renterix.me.player.model.MediaFile;
import renterix.me.player.model.ServerInfo;
import renterix.me.player.model.ServerItem;
import renterix.me.player.util.MediaManager;
import renterix.me.player.view.dialog.LoadingDialog;

public final class MediaListController extends BaseGridController implements DialogInterface.OnDismissListener {

	/**
	 * Null until initManager, and replaced by resetManager. The file, media and video loads
	 * dereference it without a check.
	 */
	private PlayManager manager;
	FileListAdapter listAdapter;
	RecordAdapter recordAdapter;
	ItemImageAdapter imageAdapter;
	RecordManager recordManager;
	String category;
	
	/**
	 * Created once per controller and reused by every load of its kind, so overlapping loads of
	 * one kind share a result slot.
	 */
	private final BackgroundTask<File[]> fileListCallback = new FileListCallback(this);
    private final BackgroundTask<List<ServerItem>> videoListCallback = new VideoListCallback(this);
    private final BackgroundTask<List<ServerItem>> recordListCallback = new RecordListCallback(this);
    private final BackgroundTask<ServerItem> selectItemCallback = new SelectItemCallback(this);
    
    public final void initManager(Activity hostActivity, Handler msgHandler) {
    	super.init(hostActivity, msgHandler);
    	// initManager and initRecordManager each set up a different manager, so a screen calls
    	// only the one its loads need.
    	manager = PlayManagerThread.getManager(activity, this);
    }
    
    public final void initRecordManager(Activity hostActivity, Handler msgHandler) {
        super.init(hostActivity, msgHandler);
        recordManager = RecordManagerProvider.getRecordManager(activity, this);
    }
    
    public final void loadFiles(String path, String extension) {
    	manager.listFiles(fileListCallback, extension, path);
    }
    
    public final void loadFiles(BackgroundTask<File[]> callback, String extension, String path) {
    	manager.listFiles(callback, extension, path);
    }
    
    /**
     * The folders chosen for the scans of type (0 video, 1 album).
     */
    public final void loadScanPaths(BackgroundTask<List<String>> callback, int type) {
    	// No background load happens here. The result is set directly and the task is passed to
    	// handleResult.
    	callback.result = MediaManager.getPathStore(activity).getPathsByType(type);
    	handleResult(callback);
    }
    
    public final void loadMedia(BackgroundTask<List<MediaFile>> callback, ServerInfo serverInfo, String path, String extension) {
    	manager.listFolder(callback, path, 0, 0, serverInfo);
    }
    
    /**
     * The adapter marks the files by the video scan folders (type 0); loadFiles fills it.
     */
    public final void bindListView(List<String> playlist, ListView listView, String extension) {
    	listAdapter = new FileListAdapter(activity, 0);
    	listView.setAdapter(listAdapter);
    }
    
    public final FileListAdapter getListAdapter() {
    	return listAdapter;
    }
    
    public final void loadVideos(String path) {
    	// Set before the request, so detach keeps the manager's controller reference while the
    	// dialog is up. bindGridView must have created imageAdapter, because it is cleared here.
    	loading = true;
    	LoadingDialog dialog = showDialog();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);
        imageAdapter.clear();
    	manager.listServerItems(videoListCallback, path);
    }

    @Override
    final void onScrollIdle(AbsListView view) {}
    
    public final void bindGridView(GridView gridView) {
        imageAdapter = new ItemImageAdapter(activity);
        gridView.setAdapter(imageAdapter);
        // The manager also loads the grid's images, so initManager must run before bindGridView.
        imageAdapter.setImageLoader(manager);
        gridView.setOnScrollListener(createScrollListener(imageAdapter));
    }

	@Override
	final void onLoadMore() {}
	
	@Override
	public final void handleError(Exception e) {}
		
	public final ItemImageAdapter getImageAdapter() {
		return imageAdapter;
	}
	
	public final void loadRecords(String category, String path) {
		// Needs initRecordManager for the manager and bindRecordList for the adapter that the
		// callback fills.
		recordManager.loadRecords(recordListCallback, category, path);
	}
	
	public final void loadSelection(String category, String path, String title) {
		// Stored for SelectItemCallback, which calls equals on it, so it must not be null.
		this.category = category;
		recordManager.loadSelection(selectItemCallback, category, path, title);
	}
	
	public final void bindRecordList(ListView recordList) {
		recordAdapter = new RecordAdapter(activity);
        recordList.setAdapter(recordAdapter);
	}
	
	public final RecordAdapter getRecordAdapter() {
		return recordAdapter;
	}
	
	public final void cancelLoad() {
		if (manager != null) {
			manager.setController(null);
		}
	}
	
	public final void attach() {
		if (manager != null) {
			manager.setController(this);
		}
	}
	
	public final void detach() {
		// While a load is in flight the link is kept, so the reply can still reach the adapters.
		if (manager != null && !loading) {
			manager.setController(null);
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Still true only when the dialog was dismissed before VideoListCallback finished, which
		// means the user cancelled.
		if (loading) {
			loading = false;
			resetManager();
		}
	}
	
	public final void resetManager() {
		// The old manager is unlinked before shutdown, so a late reply to the cancelled load is
		// not delivered. The new manager is bound to this controller.
		manager.setController(null);
		PlayManagerThread.shutdown();
		manager = PlayManagerThread.getManager(activity, this);
	}
}
