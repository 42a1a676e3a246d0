/*
 * Downloads a subtitle file or archive in the background for NetWorkSubtitleFragment.
 * doInBackground names the file from the URL, checks that it stays inside subtitleDir, and streams
 * it there while posting progress. When subtitleDir is set, it extracts the archive into a
 * sub-directory, posts the path, and deletes the archive. A null result means a failure or a
 * refusal. onPostExecute or onCancelled then run on the UI thread to clean up, dismiss the dialog
 * and close the activity.
 */
package renterix.me.player.view.fragment;

import android.net.Uri;
import android.os.AsyncTask;

import cn.goland.player.CoreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import renterix.me.player.util.IoUtils;
import renterix.me.player.util.Logger;

final class SubtitleDownloadTask extends AsyncTask<String, String, String> {

	final NetWorkSubtitleFragment fragment;

	SubtitleDownloadTask(NetWorkSubtitleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final String doInBackground(String... urls) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		HttpClient client = null;
		try {
			/* begin to download */
			// create store file
			String url = urls[0];
			// The name is the text after the last slash, with any query removed; for example,
			// .../get/a%20b.zip?id=3 gives a%20b.zip, and decoding gives "a b.zip".
			String filename = url.substring(url.lastIndexOf("/") + 1);
			if (filename.indexOf("?") != -1) {
				filename = filename.split("\\?")[0];
			}
			filename = Uri.decode(filename);
			Logger.info("NetWorkSubtitleFragment", "fileName=" + filename);
			// A decoded name such as "../x.srt" would resolve outside the directory; isInside
			// refuses it and returns null before any file is touched.
			File target = new File(fragment.subtitleDir, filename);
			// With no subtitleDir, the target resolves against the working directory, so that
			// directory becomes the base for the check.
			File base = fragment.subtitleDir != null ? fragment.subtitleDir : new File("");
			if (!isInside(base, target)) {
				return null;
			}
			fragment.downloadFile = target;
			// Any old file of the same name is removed before it is opened for writing.
			if (fragment.downloadFile.exists()) {
				fragment.downloadFile.delete();
			}

			// begin download
			fileOutputStream = new FileOutputStream(
					fragment.downloadFile);
			client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			byte[] buff = new byte[1024 * 4];
			int length;
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity httpEntity = response.getEntity();
				// contentLength gets the reported entity length, which is -1 when unknown.
				// bytesRead grows by the bytes read.
				fragment.contentLength = httpEntity.getContentLength();
				inputStream = httpEntity.getContent();
			} else {
				// nothing of a refused download is left behind
				fragment.downloadFile.delete();
				return null;
			}
			// Cancellation is checked between 4 KB reads, and each chunk posts showProgress to the
			// fragment handler.
			while (!isCancelled()) {
				length = inputStream.read(buff);
				if (length == -1) {
					break;
				}
				fileOutputStream.write(buff, 0, length);
				fragment.bytesRead += length;
				fragment.handler.post(fragment.showProgress);
			}
			// A cancelled task returns null here; onCancelled then deletes the partial file.
			if (isCancelled()) {
				return null;
			}

			// Extraction happens only when subtitleDir is set; otherwise the downloaded file stays
			// where it is.
			if (fragment.subtitleDir != null) {
				// 创建zip解压目录
				String dir = fragment.playerConfig.getSubtitleSubDir();
				if (dir == null) {
					// Without a configured sub-directory, each download is extracted into a new
					// directory with a random UUID name.
					dir = UUID.randomUUID().toString();
				}
				String extractDir = fragment.subtitleDir.getAbsolutePath() + "/" + dir + "/";
				String lowerName = filename.toLowerCase(Locale.getDefault());
				// Only a .zip name, in any case, gets zip extraction; every other name is passed
				// to the rar extractor.
				if (lowerName.endsWith(".zip")) {
					CoreUtils.zipExtractToPath(
							fragment.downloadFile.getAbsolutePath(), extractDir);
				} else {
					CoreUtils.rarExtractToPath(
							fragment.downloadFile.getAbsolutePath(), extractDir);
				}
				
				NetWorkSubtitleFragment.extractArchives(extractDir);
				fragment.handler.post(new ShowPathRunnable(this, extractDir));
				
				// 删除原始文件
				if (fragment.downloadFile.getAbsolutePath() != null) {
					File file = new File(fragment.downloadFile.getAbsolutePath());
					if (file.exists()) {
						file.delete();
					}
				}
			}

			// The archive may be deleted by now; callers use the result only as a success signal
			// when it is non-null.
			return fragment.downloadFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(inputStream);
			IoUtils.closeQuietly(fileOutputStream);
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved before the prefix test.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		// The trailing separator stops a sibling from matching; for example, base /sdcard/sub must
		// not accept /sdcard/subx/a.srt.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Runs instead of onPostExecute once the task is cancelled.
	 */
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		Logger.info("NetWorkSubtitleFragment", "onCancelled=");
		// 删除未下载文件
		if ((fragment.downloadFile != null) && (fragment.downloadFile.exists())) {
			fragment.downloadFile.delete();
		}
	}

	@Override
	protected final void onPostExecute(String result) {
		super.onPostExecute(result);
		Logger.info("NetWorkSubtitleFragment","result=" + result);
		// Drops any showProgress posts still queued by the download loop.
		fragment.handler.removeCallbacks(fragment.showProgress);
		// For TYPE_SELECT the server is asked again whether or not the download succeeded.
		if (fragment.type == ManageDownSubFragment.TYPE_SELECT) {
			fragment.observer.requestData(new MediaObserverCallback(this), "0");
		}
		// The dialog is dismissed only while the activity is alive. A non-null result finishes the
		// activity, if the fragment still has one.
		if ((fragment.downloadDialog != null)
				&& (fragment.getActivity() != null)
				&& (!fragment.getActivity().isFinishing())) {
			fragment.downloadDialog.dismiss();
		}
		if (result != null && fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
