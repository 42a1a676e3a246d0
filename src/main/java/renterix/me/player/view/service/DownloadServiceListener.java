/*
 * Turns download task callbacks into application-wide RefreshEvent notifications and user
 * messages. Complete, failed and stopped downloads also post a message built from the file name.
 * Progress, update, stop and failure all share the "refresh.down" action, so listeners must
 * inspect the task itself to tell them apart.
 */
package renterix.me.player.view.service;

import renterix.me.player.R;
import renterix.me.player.SelvevelApplication;
import renterix.me.player.util.DownloadListener;
import renterix.me.player.util.DownloadTask;
import renterix.me.player.util.RefreshEvent;

final class DownloadServiceListener implements DownloadListener
{
	final DownloadService service;

	DownloadServiceListener(DownloadService downloadService)
	{
		service = downloadService;
	}

	@Override
	public final void onDownloadComplete(DownloadTask downloadTask)
	{
		String filename = downloadTask.getInfo().getFileName();
		SelvevelApplication app = SelvevelApplication.getInstance();
		// Each "|" in the string resource is replaced by the file name, so a resource "| done"
		// becomes "clip.mp4 done" for clip.mp4.
		String message =service.getString(R.string.toast_download_complete)
				.replace("|", filename);
		app.postMessage(message);
		app.notifyListeners(new RefreshEvent("refresh.download.complete", downloadTask));
	}

	@Override
	public final void onDownloadStopped(DownloadTask downloadTask)
	{
		String filename = downloadTask.getInfo().getFileName();
		// The download that stopped is the one continue_to_download goes on with.
		SelvevelApplication.getInstance().setDownloadTask(downloadTask);
		SelvevelApplication.getInstance()
				.notifyListeners(new RefreshEvent("refresh.down", downloadTask));
		SelvevelApplication app = SelvevelApplication.getInstance();
		// Unlike the complete and failed messages, this text is the file name followed directly by
		// the resource text, with no placeholder.
		String message = filename + service.getString(R.string.stopped);
		app.postMessage(message);
	}

	@Override
	public final void onDownloadFailed(DownloadTask downloadTask)
	{
		String filename =downloadTask.getInfo().getFileName();
		SelvevelApplication app = SelvevelApplication.getInstance();
		app.notifyListeners(new RefreshEvent("refresh.down", downloadTask));
		String message = service.getString(R.string.toast_download_failed)
				.replace("|", filename);
		app.postMessage(message);
	}

	@Override
	public final void onDownloadWaiting(DownloadTask downloadTask)
	{
		SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.download.wating", downloadTask));
	}

	@Override
	public final void onDownloadUpdated(DownloadTask downloadTask)
	{
		SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.down", downloadTask));
	}

	@Override
	public final void onDownloadError(Exception exception)
	{
		// Carries the exception instead of a task, since this callback receives no task.
		SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.download.error", exception));
	}
	@Override
	public final void onDownloadProgress(DownloadTask downloadTask)
	{
		SelvevelApplication.getInstance().notifyListeners(new RefreshEvent("refresh.down", downloadTask));
	}
}
