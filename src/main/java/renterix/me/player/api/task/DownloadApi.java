package renterix.me.player.api.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import renterix.me.player.api.DownloadQueue;
import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.api.factory.ApiFactory;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.util.DownloadTask;

/**
 * The download list for a screen: each request runs on a worker thread and its task is handed to
 * the callback, when there is one, with the result set.
 */
public final class DownloadApi {
	private final DownloadQueue queue;
	private volatile MessageCallback callback;

	public DownloadApi(Context context) {
		queue = ApiFactory.getDownloadQueue(context);
	}

	public final void setCallback(MessageCallback callback) {
		this.callback = callback;
	}

	public final void loadDownloads(final BackgroundTask<List<DownloadTask>> task) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.result = new ArrayList<DownloadTask>(queue.getDownloads());
				deliver(task);
			}
		}).start();
	}

	public final void addDownload(final BackgroundTask<Boolean> task, final DownloadTask download) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.result = queue.addDownload(download);
				deliver(task);
			}
		}).start();
	}

	final void deliver(BackgroundTask<?> task) {
		MessageCallback target = callback;
		if (target != null) {
			target.handleResult(task);
		}
	}
}
