/*
 * Service that starts file downloads from intents. onCreate gets the download queue. Each start
 * command reloads the task list, then handles one of two actions. "add_to_download" builds a
 * DownloadTask from the serialized DownloadingEntry and the queue's directory, and starts it only
 * if the queue accepts it. "continue_to_download" restarts the task held by the application. All
 * started tasks share one listener. The service cannot be bound.
 */
package renterix.me.player.view.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

import renterix.me.player.SelvevelApplication;
import renterix.me.player.api.DownloadQueue;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.model.DownloadingEntry;
import renterix.me.player.util.DownloadListener;
import renterix.me.player.util.DownloadTask;
import renterix.me.player.util.Logger;

public class DownloadService extends Service{
	private DownloadQueue downloadQueue;
	private List<DownloadTask> downloadTasks;
	private DownloadListener downloadListener;
	public DownloadService() {
		// Created in the constructor, so every task started by this instance reports to the same
		// listener.
		downloadListener = new DownloadServiceListener(this);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadQueue = ApiFactory.getDownloadQueue(getApplicationContext());
		Logger.info("DownloadService", "service_oncreate");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("DownloadService", "onStartCommand");
		downloadTasks = downloadQueue.getDownloads();
		DownloadingEntry entry;
		DownloadTask task;
		// After a sticky restart the intent is null, so only the task list is reloaded.
		if(intent != null){
			String action = intent.getAction();
			if("add_to_download".equals(action)){
				entry = (DownloadingEntry) intent.getSerializableExtra("downloading_entry");
				Logger.info("DownloadService", "onStartCommand_action"+startId);
				String downloadDir = downloadQueue.getDownloadDir();
				task = new DownloadTask(entry, downloadDir, getApplicationContext());
				task.setSavePath(entry.getSavePath());
				// When the queue rejects the task, it gets no listener and is never started.
				if(downloadQueue.addDownload(task)){
					task.setListener(downloadListener);
					task.start();		
				}
			}else if("continue_to_download".equals(action)){
				task = SelvevelApplication.getInstance().getDownloadTask();
				downloadTasks.indexOf(task);
				task.setListener(downloadListener);
				task.start();
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("DownloadService", "onDestroy");
	}
}
