/*
 * Holds the download screen's link to the shared download service. It looks up that service once
 * in the constructor, and both of its calls (loading the list and queueing a new download) go
 * straight to it. register and unregister attach this controller as the service's callback or
 * detach it, and they should be paired with the screen's lifecycle.
 */
package renterix.me.player.view.activity;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

import renterix.me.player.api.controller.AbstractController;
import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.task.DownloadApi;
import renterix.me.player.cache.ApiCache;
import renterix.me.player.util.DownloadTask;

final class DownloadController extends AbstractController {
	final DownloadActivity downloadActivity;
	private final DownloadApi presenter;

	public DownloadController(DownloadActivity downloadActivity, Activity hostActivity, Handler handler) {
		this.downloadActivity = downloadActivity;
		// init runs before the service lookup because the lookup reads the inherited activity
		// field.
		init(hostActivity, handler);
		this.presenter = ApiCache.getDownloadApi(this.activity, this);
	}

	public final void loadDownloads(BackgroundTask<List<DownloadTask>> task) {
		this.presenter.loadDownloads(task);
	}

	public final void addDownload(DownloadTask download) {
		// A fresh task is passed each time, and nothing here reads its Boolean result.
		this.presenter.addDownload(new BackgroundTask<Boolean>(), download);
	}

	@Override
	public final void handleError(Exception e) {
	}

	/**
	 * Makes this controller the service's callback so that results reach it; the null check covers
	 * a failed lookup.
	 */
	public final void register() {
		if (this.presenter != null) {
			this.presenter.setCallback(this);
		}
	}

	/**
	 * Detaches the callback so that the service stops reporting to this screen; unregister should
	 * match an earlier register.
	 */
	public final void unregister() {
		if (this.presenter != null) {
			this.presenter.setCallback(null);
		}
	}
}
