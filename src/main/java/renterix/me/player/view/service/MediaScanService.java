/*
 * The service cannot be bound, and each start command runs one action. Starting a video or album
 * scan creates a new task for that kind. The matching pause action cancels the newest one with
 * interruption. The video scan also receives the "music_control" preference.
 */
package renterix.me.player.view.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;

import java.util.ArrayList;

import renterix.me.player.api.task.BaseAlbumScanTask;
import renterix.me.player.api.task.BaseVideoScanTask;
import renterix.me.player.util.Logger;

/**
 * Starts video or album scans from intent actions. Each scan runs on the shared AsyncTask thread
 * pool, so scans run side by side.
 */
public class MediaScanService extends Service{
	/**
	 * Each field holds only the newest task of its kind; an earlier scan keeps running, and pause
	 * can no longer reach it.
	 */
	private BaseVideoScanTask videoScanTask;
	private BaseAlbumScanTask albumScanTask;
	public MediaScanService() {
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("DownloadService", "service_oncreate");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("DownloadService", "onStartCommand");
		if(intent != null){
			String action = intent.getAction();
			if("action.video".equals(action)){
				ArrayList<String> paths = intent.getStringArrayListExtra("action.entry");
				SharedPreferences preferences = getApplication().getSharedPreferences("renterix.me.pre", Context.MODE_PRIVATE);
				// Defaults to true when the preference has never been saved.
				boolean isUsingDms = preferences.getBoolean("music_control", true);
				videoScanTask = new VideoScanTask(this,getApplication(), paths, isUsingDms);
				videoScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else if ("action.album".equals(action)) {
				ArrayList<String> paths = intent.getStringArrayListExtra("action.entry");
				albumScanTask = new AlbumScanTask(this,getApplication(), paths);
				albumScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else if ("action.video.puse".equals(action)) {
				if(videoScanTask != null){
					// cancel(true) may interrupt the scan's worker thread as well as mark the task
					// cancelled.
					videoScanTask.cancel(true);
				}
			}else if ("action.album.puse".equals(action)) {
				if(albumScanTask != null){
					albumScanTask.cancel(true);
				}
			}
		}
		// After a sticky restart, onStartCommand gets a null intent, so no scan starts.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("DownloadService", "onDestroy");
	}
}
