package renterix.me.player.api.controller;

import android.view.View;

import renterix.me.player.R;

final class ControllerClickListener implements View.OnClickListener {

	// Backward and forward move ten seconds.
	static final long STEP = 10000L;

	final CorePlayerController controller;

	ControllerClickListener(CorePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		PlaybackController player = controller.playerControl;
		if (player == null) {
			return;
		}
		player.resetHideTimer();
		int id = v.getId();
		if (id == R.id.core_movie_controller_play) {
			// While casting the receiver plays or pauses instead of the local player.
			if (player.isAirPlay() && controller.airPlaySeekListener != null) {
				controller.airPlaySeekListener.togglePlayMode();
			} else {
				controller.togglePlayPause();
			}
		} else if (id == R.id.core_movie_controller_backward) {
			player.seekTo(Math.max(0L, player.getCurrentPosition() - STEP));
		} else if (id == R.id.core_movie_controller_forward) {
			player.seekTo(Math.min(player.getDuration(), player.getCurrentPosition() + STEP));
		} else if (id == R.id.core_movie_controller_repeat) {
			// Plays the video again from its start.
			player.seekTo(0L);
			player.start();
			controller.updatePlayButton();
		}
		CorePlayerController.refreshProgress(controller);
	}
}
