/*
 * Scans folders depth-first on the AsyncTask's background thread and publishes each video file as
 * a one-item progress batch, so a subclass can show videos as they are found. Cancelling stops the
 * walk at the next entry.
 */
package renterix.me.player.api.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.List;

import renterix.me.player.model.VideoItem;
import renterix.me.player.util.FileNameUtil;

/**
 * Walks the given folders and their sub-folders and reports each video file found as a VideoItem
 * progress item, until the scan is cancelled. Raw, so that its subclass overrides the bridge
 * methods.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseVideoScanTask extends AsyncTask {
	protected final Context context;
	protected final List<String> paths;
	protected final boolean isUsingDms;

	public BaseVideoScanTask(Context context, List<String> paths, boolean isUsingDms) {
		this.context = context;
		this.paths = paths;
		this.isUsingDms = isUsingDms;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (paths != null) {
			for (String path : paths) {
				scan(new File(path));
			}
		}
		return null;
	}

	private void scan(File folder) {
		File[] entries = folder.listFiles();
		// listFiles gives null for a missing path, a plain file or an unreadable folder, which is
		// then skipped.
		if (entries == null) {
			return;
		}
		for (File entry : entries) {
			if (isCancelled()) {
				return;
			}
			if (entry.isDirectory()) {
				scan(entry);
			} else if (FileNameUtil.isVideo(entry.getName())) {
				String name = entry.getName();
				// The title drops getExtension's length plus one character: for movie.mp4 with an
				// extension of mp4, 9 - 3 - 1 = 5 leaves movie.
				VideoItem item = new VideoItem(entry.getPath(), null,
						name.substring(0, name.length() - FileNameUtil.getExtension(name).length() - 1),
						entry.getPath(), null, null, null, null, null, null, null, null, null, null,
						null, null, FileNameUtil.getExtension(name), null, entry.getPath(), null, null,
						null, 0, entry.length());
				publishProgress((Object[]) new VideoItem[] { item });
			}
		}
	}

	protected void onVideosScanned(Void result) {
	}
}
