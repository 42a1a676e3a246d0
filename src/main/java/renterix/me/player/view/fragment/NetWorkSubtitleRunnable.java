package renterix.me.player.view.fragment;

/**
 * Shows the download's progress in its dialog: the bytes read of the whole, when it is known.
 */
final class NetWorkSubtitleRunnable implements Runnable {
	final NetWorkSubtitleFragment fragment;

	NetWorkSubtitleRunnable(NetWorkSubtitleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.downloadDialog != null && fragment.contentLength > 0) {
			fragment.downloadDialog.setProgress((int) Math.min(100, fragment.bytesRead * 100 / fragment.contentLength));
		}
	}
}
