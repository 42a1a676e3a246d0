/*
 * Runs when the media player finishes preparing. It restores the chosen track, marks the activity
 * prepared and hides the loading view. It then sets up subtitles: local and server sources use
 * subtitles embedded in the stream, and every other source uses an external subtitle file when the
 * controller has a path for one. A non-zero subtitle delay is applied last, whether or not the
 * subtitle setup ran.
 */
package renterix.me.player.view.activity;

import cn.goland.player.AbsMediaPlayer;

import renterix.me.player.base.type.SourceType;
import renterix.me.player.util.Logger;

final class PlayerPreparedListener implements AbsMediaPlayer.OnPreparedListener {
	final CorePlayerActivity activity;

	PlayerPreparedListener(CorePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(AbsMediaPlayer mp) {
		this.activity.restoreTrack();
		this.activity.setPrepared(true);
		if (this.activity.loadingView != null) {
			this.activity.loadingView.hideLoading();
		}

		// Subtitle setup runs only when no loading view reports loading.
		if (this.activity.loadingView == null || !this.activity.loadingView.isLoading()) {
			// The playing state is read before the subtitle load, so that playback can be resumed
			// afterwards only if it was playing.
			boolean isplaying = this.activity.playbackController.isPlaying();
			if (this.activity.sourceType == SourceType.LOCAL || this.activity.sourceType == SourceType.SERVER) {
				// With no embedded subtitle tracks, nothing is loaded for local or server sources.
				if (this.activity.videoView.getSubtitleCount() > 0) {
					this.activity.playbackController.loadSubtitles(this.activity.mediaTitle);
					this.activity.playbackController.refreshSubtitles();
					if (isplaying) {
						this.activity.playbackController.resume();
					}
				}
			} else {
				// 其他来源使用外挂字幕
				String renterixExtSubPath = this.activity.playbackController.getExternalSubtitlePath();
				if (renterixExtSubPath != null) {
					this.activity.videoView.setSubFilePath(renterixExtSubPath);
					this.activity.playbackController.setExternalSubtitleLoaded(true);
					this.activity.playbackController.refreshSubtitleList();
					// After the external file is attached, the list is refreshed and entry "0" is
					// selected.
					this.activity.playbackController.selectSubtitle("0");
					Logger.log("CorePlayerActivity", "renterixExtSubPath" + renterixExtSubPath);
				}
			}
		}

		float subtitleDelay = this.activity.playbackController.getSubtitleDelay();
		// A delay of exactly 0 is skipped, so the view keeps whatever delay it already had.
		if (subtitleDelay != 0.0f) {
			this.activity.videoView.setSubTitleDelay(subtitleDelay);
		}
	}
}
