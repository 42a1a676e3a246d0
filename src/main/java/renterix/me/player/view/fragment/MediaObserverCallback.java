package renterix.me.player.view.fragment;

import renterix.me.player.api.manager.BackgroundTask;

/**
 * After a subtitle was downloaded for a server's stream, the server's subtitles are read again;
 * the download closes the screen itself.
 */
final class MediaObserverCallback extends BackgroundTask<Boolean> {
	final SubtitleDownloadTask task;

	MediaObserverCallback(SubtitleDownloadTask task) {
		this.task = task;
	}
}
