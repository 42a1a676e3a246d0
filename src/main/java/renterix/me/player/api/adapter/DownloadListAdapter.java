/*
 * Fills download rows from each DownloadTask's progress, sizes and status. Each view gets a tag of
 * the download id plus a suffix, so code holding the list can find a row's views by tag and update
 * them without rebinding.
 */
package renterix.me.player.api.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import renterix.me.player.R;
import renterix.me.player.util.DownloadTask;
import renterix.me.player.util.FileNameUtil;

/**
 * Download rows. Their views are tagged with the download's id and a suffix (progress, percent,
 * size, speed, staus, time), so that they are updated in place as the download goes on.
 */
public final class DownloadListAdapter extends ItemListAdapter<DownloadTask> {
	/**
	 * Indexed by the task's status: 0 and 4 show the wait icon, 1 loading, 2 finished, 3 failed.
	 */
	private static final int[] STATUS_ICONS = { R.drawable.icon_download_wait, R.drawable.icon_loading,
			R.drawable.icon_download_finish, R.drawable.icon_download_fail, R.drawable.icon_download_wait };

	public DownloadListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is rebound in full, and its tags are set again, so it stops answering
			// to the download it showed before.
			convertView = inflater.inflate(R.layout.download_item, null);
		}
		DownloadTask task = items.get(position);
		String id = task.getInfo().getId();
		((TextView) convertView.findViewById(R.id.download_name)).setText(task.getInfo().getFileName());
		ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.download_progress);
		progress.setTag(id + "progress");
		progress.setProgress((int) task.getProgress());
		TextView percent = (TextView) convertView.findViewById(R.id.download_percent);
		percent.setTag(id + "percent");
		// With progress 42 the text reads "42%".
		percent.setText(task.getProgress() + "%");
		TextView size = (TextView) convertView.findViewById(R.id.download_size);
		size.setTag(id + "size");
		size.setText(FileNameUtil.formatSize(task.getInfo().getLoadedSize()) + "/"
				+ FileNameUtil.formatSize(task.getInfo().getTotalSize()));
		TextView speed = (TextView) convertView.findViewById(R.id.download_speed);
		speed.setTag(id + "speed");
		// Speed is shown only while the status is 1, the loading state.
		speed.setVisibility(task.getStatus() == 1 ? View.VISIBLE : View.GONE);
		// The time view is only tagged here; its text is set elsewhere through that tag.
		convertView.findViewById(R.id.download_time).setTag(id + "time");
		ImageView status = (ImageView) convertView.findViewById(R.id.download_status);
		// The suffix is spelled "staus", and any lookup by tag must use the same string.
		status.setTag(id + "staus");
		status.setImageResource(STATUS_ICONS[task.getStatus()]);
		return convertView;
	}
}
