package renterix.me.player.view.fragment;

/**
 * On the main thread, once an archive is unpacked: the first subtitle file of its folder is shown.
 */
final class ShowPathRunnable implements Runnable {
	final SubtitleDownloadTask task;
	final String dir;

	ShowPathRunnable(SubtitleDownloadTask task, String dir) {
		this.task = task;
		this.dir = dir;
	}

	@Override
	public final void run() {
		task.fragment.selectSubtitleFile(dir);
	}
}
