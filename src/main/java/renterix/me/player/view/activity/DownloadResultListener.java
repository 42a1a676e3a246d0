/*
 * Turns download events from the application into changes on the download list. Progress and
 * waiting events update the matching row in place, using views found by tag. A complete event
 * redraws the whole list. An error event shows a toast only for a full disk. Rows that are not on
 * screen are skipped, because their tagged views cannot be found.
 */
package renterix.me.player.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import renterix.me.player.R;
import renterix.me.player.exception.DiskFullException;
import renterix.me.player.util.DownloadTask;
import renterix.me.player.util.FileNameUtil;
import renterix.me.player.util.Logger;
import renterix.me.player.util.RefreshEvent;
import renterix.me.player.util.ResultListener;

final class DownloadResultListener implements ResultListener {
	final DownloadActivity activity;

	DownloadResultListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(RefreshEvent result) {

		// Both actions carry a DownloadTask and share one update path. Any other action falls
		// through to the branches below.
		if (("refresh.down".equals(result.getAction())) || ("refresh.download.wating".equals(result.getAction()))) {
			DownloadTask taskstate = (DownloadTask) result.getData();

			String type = taskstate.getDownloadType();
			String id = taskstate.getInfo().getId();
			int status = taskstate.getStatus();
			long progress = taskstate.getProgress();
			long sizetotal = taskstate.getInfo().getTotalSize();
			long loadedsize = taskstate.getInfo().getLoadedSize();
			long speed = taskstate.getSpeed();
			// Each row's views are tagged with the task id plus a suffix, so the lookup returns
			// null when the row is scrolled off or not yet built. That is why every use below is
			// null-checked.
			ProgressBar progressbar = (ProgressBar) this.activity.listView.findViewWithTag(id + "progress");
			TextView percent = (TextView) this.activity.listView.findViewWithTag(id + "percent");
			TextView tasksize = (TextView) this.activity.listView.findViewWithTag(id + "size");
			TextView speedtxt = (TextView) this.activity.listView.findViewWithTag(id + "speed");
			ImageView img = (ImageView) this.activity.listView.findViewWithTag(id + "staus");
			TextView tv = (TextView) this.activity.listView.findViewWithTag(id + "time");

			if (tv != null) {
				// The remaining time is built from the total size, the loaded size and the current
				// speed, all read above.
				tv.setText(this.activity.getResources().getString(R.string.until_finish) + ":" + FileNameUtil.formatRemainingTime(sizetotal, loadedsize, speed));
			}

			if (percent != null) {
				// The progress value is treated as a percentage: 42 shows "42%" and sets the bar
				// to 42.
				percent.setText(progress + "%");
			}
			if (progressbar != null) {
				progressbar.setProgress((int) progress);
			}
			if (tasksize != null) {
				tasksize.setText(FileNameUtil.formatSize(loadedsize) + "/" + FileNameUtil.formatSize(sizetotal));
			}
			if (speedtxt != null) {
				speedtxt.setText(FileNameUtil.formatSize(speed) + "/s");
			}
			Logger.log("down", "staus" + status);

			// Status 1 and status 5 share the loading look. Statuses 2, 3 and 0 set the finish,
			// fail and wait icons and hide speed and time. Any other value leaves the row's icon
			// and visibility as they were, but the text fields above are still refreshed.
			switch (status) {
			case 1:// 正在下载
			case 5:
				if (img != null) {

					// Tasks whose type is "udx" get their own loading icon.
					img.setImageResource("udx".equals(type) ? R.drawable.icon_loadingudx : R.drawable.icon_loading);
				}
				if (progressbar != null) {
					progressbar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.downloadprogress));
				}
				if (speedtxt != null)
					speedtxt.setVisibility(View.VISIBLE);
				if (tv != null) {
					tv.setVisibility(View.VISIBLE);
				}
				break;
			case 2: // 下载完成
				if (img != null) {
					img.setImageResource(R.drawable.icon_download_finish);
				}
				if (progressbar != null) {
					progressbar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.downloadprogress));
				}
				if (speedtxt != null) {
					speedtxt.setVisibility(View.GONE);
				}
				if (tv != null) {
					tv.setVisibility(View.GONE);
				}
				break;
			case 3: // 下载失败
				if (img != null) {
					img.setImageResource(R.drawable.icon_download_fail);
				}
				if (progressbar != null) {
					// Only the failed state swaps in the failure progress drawable; every other
					// state uses the normal one.
					progressbar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.downloadprogressfaile));
				}
				if (speedtxt != null) {
					speedtxt.setVisibility(View.GONE);
				}
				if (tv != null) {
					tv.setVisibility(View.GONE);
				}
				break;
			case 0:// 等待下载

				if (img != null) {
					img.setImageResource(R.drawable.icon_download_wait);
				}
				if (progressbar != null) {
					progressbar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.downloadprogress));
				}
				if (speedtxt != null) {
					speedtxt.setVisibility(View.GONE);
				}
				if (tv != null) {
					tv.setVisibility(View.GONE);
				}
				break;
			default:
				break;

			}

		} else if ("refresh.download.complete".equals(result.getAction())) {
			// Completion can change the list itself, so the adapter rebuilds the rows instead of
			// patching one.
			this.activity.adapter.notifyDataSetChanged();
		} else if ("refresh.download.error".equals(result.getAction())) {
			Exception error = (Exception) result.getData();
			// Errors of any other type are dropped without feedback.
			if (error instanceof DiskFullException) {
				Toast.makeText(this.activity, R.string.no_disk, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
