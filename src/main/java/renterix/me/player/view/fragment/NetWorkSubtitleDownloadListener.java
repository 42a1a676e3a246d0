/*
 * Turns a WebView download into a subtitle download. It logs the URL, opens the fragment's
 * download dialog, stores a new SubtitleDownloadTask in fragment.downloadTask and runs it on the
 * shared AsyncTask pool with the URL as its only argument.
 */
package renterix.me.player.view.fragment;

import android.os.AsyncTask;
import android.webkit.DownloadListener;

import renterix.me.player.util.Logger;

final class NetWorkSubtitleDownloadListener implements DownloadListener {

	final NetWorkSubtitleFragment fragment;

	NetWorkSubtitleDownloadListener(NetWorkSubtitleFragment netWorkSubtitleFragement) {
		this.fragment = netWorkSubtitleFragement;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Logger.info("NetWorkSubtitleFragment", " ===============onDownloadStart ===========\r\n" + url + "\r\n");
		NetWorkSubtitleFragment.showDownloadDialog(fragment);
		this.fragment.downloadTask = new SubtitleDownloadTask(this.fragment);
		this.fragment.downloadTask.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
	}
}
