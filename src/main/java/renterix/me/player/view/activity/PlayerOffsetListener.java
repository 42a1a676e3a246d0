/*
 * Handles the choice of an offset in the player. It stores the selected position, tears down the
 * video view if it is showing, resets the player and reopens the same path from the stored start
 * position. The teardown has to come before resetPlayer and openVideo so that the old playback is
 * stopped and released first.
 */
package renterix.me.player.view.activity;

import android.view.View;

import renterix.me.player.widget.fastscroller.OffsetSelectListener;

final class PlayerOffsetListener implements OffsetSelectListener {
	final CorePlayerActivity activity;

	PlayerOffsetListener(CorePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOffsetSelected(String path, int position) {
		this.activity.selectedOffset = position;
		// An invisible or missing video view is taken to have nothing playing, so the teardown is
		// skipped.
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
