/*
 * Handles the choice of a viewport size in the player. It stores the new width and height on the
 * activity, tears down the video view if it is showing, resets the player and reopens the path
 * from the activity's start position. The teardown comes before the reset and reopen so that the
 * old playback is released first.
 */
package renterix.me.player.view.activity;

import android.view.View;

import renterix.me.player.widget.fastscroller.ViewportSelectListener;

final class PlayerViewportListener implements ViewportSelectListener {
	final CorePlayerActivity activity;

	PlayerViewportListener(CorePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onViewportSelected(String path, int width, int height) {
		this.activity.viewportWidth = width;
		this.activity.viewportHeight = height;
		// The teardown runs only for a visible video view.
		if ((this.activity.videoView != null) && (this.activity.videoView.getVisibility() == View.VISIBLE)) {
			this.activity.videoView.stop();
			this.activity.videoView.setVisibility(View.GONE);
			this.activity.videoView.release();
			this.activity.videoView.requestStop();
			this.activity.videoView.setSubtitleVisible(false);
			this.activity.videoView.hideController();
		}

		this.activity.resetPlayer();

		this.activity.openVideo(path, this.activity.startPosition);
	}
}
