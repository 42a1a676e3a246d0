package renterix.me.player.view.fragment;

import android.content.DialogInterface;

/**
 * The download dialog's cancel button stops the download.
 */
final class DownloadDialogListener implements DialogInterface.OnClickListener {
	final NetWorkSubtitleFragment fragment;

	DownloadDialogListener(NetWorkSubtitleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (fragment.downloadTask != null) {
			fragment.downloadTask.cancel(true);
		}
		dialog.dismiss();
	}
}
